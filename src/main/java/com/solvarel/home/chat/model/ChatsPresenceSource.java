/*
 * Contract exposing an Observable stream of Boolean values about whether chats exist.
 */
package com.solvarel.home.chat.model;

public interface ChatsPresenceSource {

    io.reactivex.Observable<Boolean> observeChatsExist();
}
