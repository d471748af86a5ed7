package com.solvarel.repositories.utils

import com.solrevik.button.utils.EventBusHelper
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

/**
 * Period is in milliseconds. The listener stays registered while at least one throttled
 * subscription is active.
 */
class RefCountedThrottle(private val listener: Any, private val scheduler: Scheduler, private val period: Long = 500) {
    @Volatile
    private var count = 0

    /**
     * Every subscription through any transformer from this instance shares one count.
     */
    fun <T> throttle(): ObservableTransformer<T, T> {
        return ObservableTransformer<T, T> { upstream ->
            return@ObservableTransformer ThrottleFirstLastObservable(upstream, period, TimeUnit.MILLISECONDS, scheduler)
                    .doOnSubscribe { retain() }
                    .doFinally { release() }
        }
    }

    // The listener is registered for the first subscriber only
    @Synchronized
    private fun retain() {
        if (count == 0) {
            EventBusHelper.register(listener)
        }
        count++
    }

    // The listener is unregistered once the last subscription terminates or is disposed
    @Synchronized
    private fun release() {
        count--
        if (count == 0) {
            EventBusHelper.unregister(listener)
        }
    }
}
