/*
 * Turns EventBus Switch events into an Rx stream. Each call to observeChanges builds a new
 * OpcoChangedListener, whose Switch handler logs the event and emits an empty OpcoChangedEvent.
 * The event carries no data, so subscribers must reload any operator state they need.
 */
package com.solvarel.settings.opco;

import com.solrevik.button.events.Switch;
import com.solvarel.repositories.utils.BaseEventEmitter;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.checks.Preconditions;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import rx.Scheduler;
import rx.Observable;

public final class OpcoChangeWatcher {
    private final Scheduler scheduler;

    public OpcoChangeWatcher(Scheduler scheduler) {
        this.scheduler = Preconditions.checkNotBlank(scheduler, "scheduler");
    }

    public Observable<OpcoChangedEvent> observeChanges() {
        // Observable.create takes the listener as its subscribe action, so each call gets its own
        // listener, and subscribeOn runs that subscription on the injected scheduler.
        return Observable.create(new OpcoChangedListener(scheduler))
                .subscribeOn(scheduler);
    }

    public static class OpcoChangedEvent {
        @Override
        public String toString() {
            return "OpcoChangedEvent{}";
        }
    }

    private static final class OpcoChangedListener extends BaseEventEmitter<OpcoChangedEvent> {
        private OpcoChangedListener(Scheduler scheduler) {
            super(Preconditions.checkNotBlank(scheduler, "scheduler"));
        }

        /**
         * ASYNC mode runs the handler on an EventBus background thread, so the thread that posts
         * the event is not blocked by the emission.
         */
        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void onOpcoChanged(Switch event) {
            Logger.info("EventBus event: BEOpcoChanged");
            emit(new OpcoChangedEvent());
        }
    }
}
