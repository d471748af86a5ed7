/*
 * Turns several EventBus events into an Rx stream of empty UserChangedEvent signals. Each call to
 * observeChanges builds a new UserChangedListener with handlers for Toggle, Indicator and
 * KeyRequest events. Toggle and Indicator events signal unconditionally, while a KeyRequest
 * signals only when its key equals the main user id. The signals carry no payload, so subscribers
 * must reload the user themselves.
 */
package com.solvarel.settings.opco;

import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.Indicator;
import com.solrevik.button.events.Toggle;
import com.solrevik.button.requests.KeyRequest;
import com.solvarel.repositories.utils.BaseEventEmitter;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.checks.Preconditions;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import rx.Scheduler;
import rx.Observable;

public final class UserChangeWatcher {
    private final Scheduler scheduler;

    public UserChangeWatcher(Scheduler scheduler) {
        this.scheduler = Preconditions.checkNotBlank(scheduler, "scheduler");
    }

    public Observable<UserChangedEvent> observeChanges() {
        // Each call gets a new listener, and subscribeOn moves the subscription onto the injected
        // scheduler.
        return Observable.create(new UserChangedListener(scheduler))
                .subscribeOn(scheduler);
    }

    public static class UserChangedEvent {
        @Override
        public String toString() {
            return "UserChangedEvent{}";
        }
    }

    private static class UserChangedListener extends BaseEventEmitter<UserChangedEvent> {
        UserChangedListener(Scheduler scheduler) {
            super(Preconditions.checkNotBlank(scheduler, "scheduler"));
        }

        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void onEventsEnded(Toggle event) {
            Logger.info("EventBus event: BEEventsEnded");
            notifyChanged();
        }

        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void onUsersParsed(Indicator event) {
            Logger.info("EventBus event: BEUsersParsed");
            notifyChanged();
        }

        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void onUserItemUpdated(KeyRequest request) {
            Logger.info("EventBus event: BEUserItemUpdate");

            // The main user id is read at event time, so a change of main user is honoured: with
            // main id 7, key 7 signals and key 8 is ignored.
            long currentUserId = UserStore.getMainUserId();
            if (currentUserId == request.getKey()) {
                notifyChanged();
            }
        }

        /**
         * The one emission point shared by all three handlers.
         */
        private void notifyChanged() {
            emit(new UserChangedEvent());
        }
    }
}
