/*
 * Use case contract taking a conversation id and an int muteExp, returning a Completable.
 */
package com.solvarel.home.chat.bl.usecases;

public interface ConversationNotifyUseCase {

    io.reactivex.Completable execute(long conversationId, int muteExp);
}
