/*
 * Turns an event source into an RxJava OnSubscribe: each subscriber joins a concurrent set, and
 * emit pushes an event to every live subscriber in that set. Subscribing registers the emitter
 * with EventBusHelper, and removing the last subscriber unregisters it. Both steps run under one
 * lock, so a subscribe and an unsubscribe can't interleave their set change and registration.
 * Removal runs once per subscriber, on a worker taken from the constructor's scheduler.
 */
package com.solvarel.repositories.utils;

import android.support.annotation.NonNull;

import com.solrevik.button.utils.EventBusHelper;
import com.jaldatro.common.logging.Logger;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;

import static com.jaldatro.common.checks.Preconditions.checkNotBlank;

public abstract class BaseEventEmitter<Event> implements Observable.OnSubscribe<Event> {

    /**
     * Backed by a ConcurrentHashMap, so emit can iterate without the lock while subscribers come
     * and go; the 5 is only the initial capacity.
     */
    private final Set<Subscriber<? super Event>> subscribers = Collections.newSetFromMap(new ConcurrentHashMap<Subscriber<? super Event>, Boolean>(5));
    private final Object lock = new Object();
    private final Scheduler scheduler;

    protected BaseEventEmitter(
            @NonNull final Scheduler scheduler) {
        this.scheduler = checkNotBlank(scheduler, "scheduler");
    }

    @Override
    public void call(final Subscriber<? super Event> subscriber) {
        synchronized (lock) {
            EventBusHelper.register(this);
            subscribers.add(subscriber);
        }

        subscriber.add(new UnsubscribeAction(scheduler) {
            @Override
            protected void onUnsubscribe() {
                synchronized (lock) {
                    subscribers.remove(subscriber);
                    if (subscribers.isEmpty()) {
                        EventBusHelper.unregister(BaseEventEmitter.this);
                    }
                }
            }
        });
    }

    /**
     * Removal is scheduled after unsubscription, so an unsubscribed subscriber can still be in the
     * set; the isUnsubscribed check skips it and logs instead.
     */
    protected void emit(final Event event) {
        for (Subscriber<? super Event> subscriber : subscribers) {
            if (subscriber != null && !subscriber.isUnsubscribed()) {
                subscriber.onNext(event);
            } else {
                Logger.log("Subscriber doesn't exist yet or already unsubscribed.");
            }
        }
    }

    private static abstract class UnsubscribeAction implements Subscription {

        @NonNull
        private final Scheduler scheduler;

        @NonNull
        private final AtomicBoolean unsubscribed;

        UnsubscribeAction(
                @NonNull final Scheduler scheduler) {
            this.scheduler = scheduler;
            this.unsubscribed = new AtomicBoolean();
        }

        @Override
        public final boolean isUnsubscribed() {
            return unsubscribed.get();
        }

        @Override
        public final void unsubscribe() {
            // compareAndSet lets only the first of several unsubscribe calls schedule the cleanup,
            // and the finally releases the worker even if onUnsubscribe throws.
            if (unsubscribed.compareAndSet(false, true)) {
                final Scheduler.Worker worker = scheduler.createWorker();
                worker.schedule(() -> {
                    try {
                        onUnsubscribe();
                    } finally {
                        worker.unsubscribe();
                    }
                });
            }
        }

        protected abstract void onUnsubscribe();

    }

}
