/*
 * Produces an RxJava Completable for a requested delay, given as a long.
 */
package com.solvarel.sync;

public interface DelayScheduler {

    io.reactivex.Completable schedule(long delay);

}
