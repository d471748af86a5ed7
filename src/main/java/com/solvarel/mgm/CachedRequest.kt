/*
 * Keeps the request's first value or error in a BehaviorSubject. observe resets that cache when
 * the payload changes. At subscription time, startRequest starts the request only if none is
 * running and no value is cached, and the subscriber then reads the subject.
 */
package com.solvarel.mgm

import com.jaldatro.common.rx.util.RxUtils
import rx.Notification
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.subjects.BehaviorSubject

// Runs [request] once per payload and replays its cached notifications to every subscriber.
internal class CachedRequest<T>(private val request: Observable<T>, private val scheduler: Scheduler? = null) {
    
    @Volatile private var refreshing = false
    @Volatile private var subscription: Subscription? = null
    @Volatile private var cacheSubject: BehaviorSubject<Notification<T>> = BehaviorSubject.create()
    @Volatile private var lastPayload: Array<out Any?> = emptyArray()
    
    @Synchronized fun observe(vararg payload: Any?): Observable<T> {
        // Payloads are compared by contents, so a repeated observe(1, "a") keeps the cache; a
        // different payload cancels the running request and drops a cached value.
        if (!lastPayload.contentEquals(payload)) {
            RxUtils.unsubscribe(subscription)
            if (hasCachedValue()) {
                cacheSubject = BehaviorSubject.create()
            }
            refreshing = false
            lastPayload = payload
        }
        var observable = Observable.fromCallable { startRequest() }
                .flatMap { cacheSubject.asObservable() }
                .dematerialize<T>()
        if (scheduler != null) {
            observable = observable.subscribeOn(scheduler)
        }
        return observable
    }

    @Synchronized private fun startRequest() {
        if (!refreshing && !hasCachedValue()) {
            refreshing = true
            if (cacheSubject.hasValue()) {
                cacheSubject = BehaviorSubject.create()
            }
            // Completion is filtered out and take(1) keeps one onNext or onError, which
            // dematerialize later turns back into a value or an error.
            subscription = request.materialize()
                    .filter { !it.isOnCompleted }
                    .take(1)
                    .subscribe { notification ->
                        cacheSubject.onNext(notification)
                        refreshing = false
                    }
        }
    }

    /**
     * Only a stored onNext counts as cached, so a stored error is retried on the next
     * subscription.
     */
    private fun hasCachedValue() = cacheSubject.hasValue() && cacheSubject.value.isOnNext
    
}
