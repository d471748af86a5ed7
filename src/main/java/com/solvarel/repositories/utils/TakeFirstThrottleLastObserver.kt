/*
 * Implements the throttle behind ThrottleFirstLastObservable. An item that arrives a full period
 * after the last emission goes straight downstream. A later item waits in the inherited
 * AtomicReference slot, where each new item overwrites the previous one, until the timer task in
 * run emits it. onNext, run and onComplete all drain that slot through emitLatest, which records
 * lastEmitTime and clears isScheduled.
 */
package com.solvarel.repositories.utils

import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.internal.disposables.DisposableHelper

/**
 * Emits an item right away when the last emission is older than [period],
 * otherwise keeps only the latest item and emits it when the timer fires.
 */
internal class TakeFirstThrottleLastObserver<T>(private val actual: Observer<in T>, private val period: Long, private val unit: java.util.concurrent.TimeUnit, private val scheduler: Scheduler) : java.util.concurrent.atomic.AtomicReference<T>(), io.reactivex.disposables.Disposable, Observer<T>, Runnable {

    private var disposable: io.reactivex.disposables.Disposable? = null
    /**
     * Holds the pending timer task so that cancelTimer and the replace calls can dispose of it.
     */
    private val timer = java.util.concurrent.atomic.AtomicReference<io.reactivex.disposables.Disposable>()
    // Completion is delivered only once both the upstream and a running timer task are done
    private val wip = java.util.concurrent.atomic.AtomicInteger(1)
    /**
     * Starting at Long.MIN_VALUE lets the first item pass the period check and emit at once.
     */
    private val lastEmitTime = java.util.concurrent.atomic.AtomicLong(Long.MIN_VALUE)
    private val isScheduled = java.util.concurrent.atomic.AtomicBoolean(false)

    private val periodMillis = unit.toMillis(period)

    override fun onSubscribe(disposable: io.reactivex.disposables.Disposable) {
        if (io.reactivex.internal.disposables.DisposableHelper.validate(this.disposable, disposable)) {
            this.disposable = disposable
            actual.onSubscribe(this)
        }
    }

    override fun onNext(value: T & Any) {
        lazySet(value)
        val now = scheduler.now(java.util.concurrent.TimeUnit.MILLISECONDS)
        // Example with a 500 ms period: an item at 1000 emits at once. An item at 1200 fails 1500
        // <= 1200, so it schedules a timer that fires at 1700 and emits whichever item is latest
        // then.
        if (!isScheduled.get() && (lastEmitTime.get() + periodMillis <= now)) {
            emitLatest()
        } else if (isScheduled.compareAndSet(false, true)) {
            // The delay counts from this item's arrival, not from the last emission.
            val timerDisposable = scheduler.scheduleDirect(this, period, unit)
            DisposableHelper.replace(timer, timerDisposable)
        }
    }

    override fun onError(e: Throwable) {
        // Any held item is dropped; only the error goes downstream.
        cancelTimer()
        actual.onError(e)
    }

    override fun onComplete() {
        // The held item is flushed before completion is signalled.
        cancelTimer()
        emitLatest()
        if (wip.decrementAndGet() == 0) {
            actual.onComplete()
        }
    }

    override fun dispose() {
        cancelTimer()
        disposable?.dispose()
    }

    override fun isDisposed(): Boolean {
        disposable?.let { return it.isDisposed } ?: throw IllegalStateException("Not subscribed")
    }

    private fun emitLatest() {
        val item = getAndSet(null)
        if (item != null) {
            actual.onNext(item)
            lastEmitTime.set(scheduler.now(java.util.concurrent.TimeUnit.MILLISECONDS))
            isScheduled.set(false)
        }
    }

    private fun cancelTimer() {
        DisposableHelper.dispose(timer)
    }

    override fun run() {
        // Reaching 2 means upstream has not completed yet. After onComplete the counter is 0, this
        // increment only brings it to 1, and the task does nothing.
        if (wip.incrementAndGet() == 2) {
            emitLatest()
            // An item that arrived while this task was emitting gets its own timer
            if (get() != null && isScheduled.compareAndSet(false, true)) {
                DisposableHelper.replace(timer, scheduler.scheduleDirect(this, period, unit))
            }
            if (wip.decrementAndGet() == 0) {
                actual.onComplete()
            }
        }
    }
}
