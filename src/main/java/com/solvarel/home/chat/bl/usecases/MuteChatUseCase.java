/*
 * Use case contract returning a Completable for one long id.
 */
package com.solvarel.home.chat.bl.usecases;

public interface MuteChatUseCase {

    io.reactivex.Completable execute(long id);
}
