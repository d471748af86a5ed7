package com.solvarel.home.chat.bl.usecases;

public interface MuteChatUseCase {

    /**
     * Takes the chat id as a long; nothing else is passed.
     */
    io.reactivex.a_2 execute(long id);
}
