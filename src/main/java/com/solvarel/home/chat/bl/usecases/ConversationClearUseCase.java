/*
 * Use case contract taking no arguments and returning a Completable.
 */
package com.solvarel.home.chat.bl.usecases;

public interface ConversationClearUseCase {

    io.reactivex.Completable execute();
}
