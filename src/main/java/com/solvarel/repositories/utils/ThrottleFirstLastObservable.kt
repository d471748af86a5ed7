/*
 * Applies the take-first, throttle-last behaviour to a source. SerializedObserver is needed
 * because items can come from both the upstream thread and the scheduler's timer thread.
 */
package com.solvarel.repositories.utils

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.Scheduler

class ThrottleFirstLastObservable<T>(private val source: ObservableSource<T>, private val period: Long, private val unit: java.util.concurrent.TimeUnit, private val scheduler: Scheduler) : Observable<T>() {

    override fun subscribeActual(observer: Observer<in T>) {
        val downstream = io.reactivex.observers.SerializedObserver(observer)
        source.subscribe(TakeFirstThrottleLastObserver(downstream, period, unit, scheduler))
    }
}
