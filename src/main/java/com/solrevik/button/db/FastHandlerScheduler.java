/*
 * Adapts an Android Handler to an RxJava Scheduler, so Rx work runs on that handler's thread. Each
 * worker tracks its scheduled actions in a CompositeSubscription. Unsubscribing the worker cancels
 * all of them, and cancelling one action also removes its pending post from the handler.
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
import rx.subscriptions.Subscriptions;

public final class FastHandlerScheduler extends Scheduler {

    // Holds a handler on which to dispatch events.
    private final Handler handler;

    /**
     * Constructs a {@link FastHandlerScheduler} whose undelayed actions are posted
     * at the front of the handler's queue.
     *
     * @param handler a {@link android.os.Handler} for scheduling events.
     * @throws NullPointerException if handler is null.
     */
    public static FastHandlerScheduler from(Handler handler) {
        if (handler == null) throw new NullPointerException("handler == null");

        return new FastHandlerScheduler(handler);
    }

    private FastHandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler);
    }

    private static class HandlerWorker extends Worker {
        private final Handler handler;
        private final CompositeSubscription compositeSubscription = new CompositeSubscription();

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void unsubscribe() {
            compositeSubscription.unsubscribe();
        }

        @Override
        public boolean isUnsubscribed() {
            return compositeSubscription.isUnsubscribed();
        }

        @Override
        public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
            // After the worker is unsubscribed, new actions are dropped and an
            // already-unsubscribed subscription is returned.
            if (compositeSubscription.isUnsubscribed()) {
                // don't schedule, we are unsubscribed
                return Subscriptions.unsubscribed();
            }

            // The RxAndroid schedulers hook may wrap or replace the action before it is posted.
            final ScheduledAction scheduledAction = new ScheduledAction(RxAndroidPlugins.getInstance().getSchedulersHook().onSchedule(action));
            // Linking both ways lets the worker cancel the action and lets the finished action
            // remove itself from the worker's set.
            scheduledAction.addParent(compositeSubscription);
            compositeSubscription.add(scheduledAction);

            // A positive delay is converted to milliseconds, so 2 seconds posts after 2000 ms;
            // zero or negative delays go to the front of the queue and run before messages already
            // waiting.
            if (delayTime > 0) {
                handler.postDelayed(scheduledAction, unit.toMillis(delayTime));
            } else {
                handler.postAtFrontOfQueue(scheduledAction);
            }

            scheduledAction.add(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    handler.removeCallbacks(scheduledAction);
                }
            }));

            return scheduledAction;
        }

        @Override
        public Subscription schedule(Action0 action) {
            // Undelayed scheduling therefore always uses the front of the queue.
            return schedule(action, 0, TimeUnit.MILLISECONDS);
        }
    }
}
