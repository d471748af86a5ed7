package com.solvarel.home.chat.bl.usecases;

public interface ConversationHideUseCase {

    /**
     * Acts on one conversation, chosen by the long id passed in.
     */
    io.reactivex.a_2 execute(long id);
}
