/*
 * Use case contract returning a Completable for one conversation id.
 */
package com.solvarel.home.chat.bl.usecases;

public interface ConversationArchiveUseCase {

    io.reactivex.Completable execute(long conversationId);
}
