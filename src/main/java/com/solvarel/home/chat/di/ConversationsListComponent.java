/*
 * Dagger component contract that injects a ConversationsListFragment and is itself a Model; its
 * nested Builder is a ModelSource that yields the component.
 */
package com.solvarel.home.chat.di;

import com.solrevik.button.stories.conversation.fragments.ConversationsListFragment;
import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;

public interface ConversationsListComponent extends Model {

    void inject(ConversationsListFragment fragment);

    /**
     * Declares no methods of its own; everything comes from ModelSource.
     */
    interface Builder extends ModelSource<ConversationsListComponent> {

    }
}
