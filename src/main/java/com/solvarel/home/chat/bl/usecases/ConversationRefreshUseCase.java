package com.solvarel.home.chat.bl.usecases;

public interface ConversationRefreshUseCase {

    /**
     * Takes no arguments and returns an io.reactivex.a_2 to the caller.
     */
    io.reactivex.a_2 execute();
}
