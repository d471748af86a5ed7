/*
 * Contract for producing a Completable from a timeout value and the RxJava Scheduler to run it on.
 */
package com.solvarel.chat.details.support.usecases;

public interface CompletableTimer {
    io.reactivex.Completable timer(long timeout, io.reactivex.Scheduler scheduler);
}
