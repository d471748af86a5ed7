package com.solvarel.chat.details.support.usecases;

public interface CompletableTimer {
    /**
     * The unit of timeout is not fixed here, and the caller chooses the scheduler.
     */
    io.reactivex.a_2 timer(long timeout, io.reactivex.t scheduler);
}
