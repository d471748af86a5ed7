/*
 * Component contract that injects the support chat fragment and the support chat view; it is
 * itself a Model, made through a ModelSource builder.
 */
package com.solvarel.chat.details.support.component;

import com.solvarel.chat.details.support.SupportChatFragment;
import com.solvarel.chat.details.support.SupportChatView;
import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;

/**
 * Dagger's component for chat details.
 */
public interface ChatDetailsComponent extends Model {

    void inject(SupportChatFragment chatFragment);

    void inject(SupportChatView chatActivity);

    interface Builder extends ModelSource<ChatDetailsComponent> {

        /**
         * Sets the chat id; build then returns the component.
         */
        Builder chatId(long id);

        ChatDetailsComponent build();

    }
}
