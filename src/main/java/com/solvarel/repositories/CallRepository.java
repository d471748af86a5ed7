/*
 * Declares call-record access as RxJava types: a stream of optional items for one id, a lookup
 * that may finish empty, and two completables that mark calls read or save an item.
 */
package com.solvarel.repositories;

import com.solrevik.button.db.model.ConversationItem;

public interface CallRepository {
    io.reactivex.Observable<com.seldario.Option<ConversationItem>> observeCall(long jamId);

    io.reactivex.Maybe<ConversationItem> findCall(long id);

    io.reactivex.Completable markCallsRead(long itemId, int type);

    io.reactivex.Completable saveConversationItem(ConversationItem item, boolean changePhoneCall);
}
