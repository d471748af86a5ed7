/*
 * Adapts an Android Handler to RxJava 1's Scheduler so Rx work runs on that handler's thread. Each
 * Worker tracks its scheduled actions in a CompositeSubscription, so unsubscribing the worker
 * cancels everything it still has pending. Each action also removes its own callback from the
 * handler when unsubscribed.
 */
package com.solrevik.button.db;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.android.plugins.RxAndroidPlugins;
import rx.functions.Action0;
import rx.internal.schedulers.ScheduledAction;
import rx.subscriptions.CompositeSubscription;

/**
 * Scheduler that works with any {@link Handler} instance.
 */
public final class HandlerScheduler extends Scheduler {
    /**
     * Create a {@link Scheduler} which uses a {@link Handler} for
     * scheduling.
     */
	public static HandlerScheduler create(final Handler handler) {
        // Fails fast on null, before any worker could try to post to it.
        if (handler == null) {
            throw new NullPointerException("handler == null");
        }
        return new HandlerScheduler(handler);
    }

    private final Handler handler;

    private HandlerScheduler(final Handler handler) {
        this.handler = handler;
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler);
    }

    /**
     * Every createWorker call returns a new worker with its own subscription set, all sharing the
     * one handler.
     */
    private static class HandlerWorker extends Worker {
        private final Handler handler;
        private final CompositeSubscription subscriptions = new CompositeSubscription();

        HandlerWorker(final Handler handler) {
            this.handler = handler;
        }

        @Override
        public void unsubscribe() {
            subscriptions.unsubscribe();
        }

        @Override
        public boolean isUnsubscribed() {
            return subscriptions.isUnsubscribed();
        }

        @Override
        public Subscription schedule(final Action0 action, final long delayTime,
                                            final TimeUnit unit) {
            // Once the worker is unsubscribed, new work is dropped and an already-unsubscribed
            // subscription is returned.
            if (subscriptions.isUnsubscribed()) {
                // don't schedule, we are unsubscribed
                return rx.subscriptions.Subscriptions.unsubscribed();
            }

            // The action passes through the RxAndroid schedulers hook before being wrapped, so any
            // installed hook can replace it.
            final ScheduledAction scheduledAction = new ScheduledAction(RxAndroidPlugins.getInstance().getSchedulersHook().onSchedule(action));
            // addParent removes the action from the composite when it completes or is
            // unsubscribed, so finished actions do not pile up.
            scheduledAction.addParent(subscriptions);
            subscriptions.add(scheduledAction);

            if (delayTime <= 0) {
                // Zero or negative delays go to the front of the handler queue, ahead of messages
                // already queued, rather than to the end.
                handler.postAtFrontOfQueue(scheduledAction);
            } else {
                handler.postDelayed(scheduledAction, unit.toMillis(delayTime));
            }
            // Unsubscribing the returned action removes it from the handler if it has not run yet.
            scheduledAction.add(rx.subscriptions.Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    handler.removeCallbacks(scheduledAction);
                }
            }));
			return scheduledAction;
        }

		@Override
		public Subscription schedule(final Action0 action) {
			// An undelayed schedule uses delay 0, so it takes the front-of-queue path.
			return schedule(action, 0, TimeUnit.MILLISECONDS);
		}
	}
}
