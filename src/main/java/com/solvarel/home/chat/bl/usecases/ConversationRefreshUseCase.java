package com.solvarel.home.chat.bl.usecases;

public interface ConversationRefreshUseCase {

    /**
     * Takes no arguments and returns a Completable to the caller.
     */
    io.reactivex.Completable execute();
}
