package com.solvarel.repositories;

import com.solrevik.button.db.model.ConversationItem;

/**
 * observeCall takes a jamId, while findCall takes a plain id.
 */
public interface CallRepository {
    io.reactivex.m<com.a.a.b_2<ConversationItem>> observeCall(long jamId);

    io.reactivex.i<ConversationItem> findCall(long id);

    io.reactivex.a_2 markCallsRead(long itemId, int type);

    io.reactivex.a_2 saveConversationItem(ConversationItem item, boolean changePhoneCall);
}
