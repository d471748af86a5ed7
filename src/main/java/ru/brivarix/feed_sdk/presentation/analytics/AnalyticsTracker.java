/*
 * Entry point for recording events: track turns a type string and a context into an event through
 * EventFactory and queues it, and setActive is passed straight to the queue.
 */
package ru.brivarix.feed_sdk.presentation.analytics;

import ru.brivarix.feed_sdk.presentation.base.BufferedPeriodicTask;

public class AnalyticsTracker {

    private static final String TAG = AnalyticsTracker.class.getName();

    private EventFactory factory;
    private BufferedPeriodicTask<AnalyticsEvent2> presenter;

    public AnalyticsTracker(EventFactory factory, BufferedPeriodicTask<AnalyticsEvent2> presenter) {
        this.factory = factory;
        this.presenter = presenter;
    }

    public void track(String type, EventContext context) {
        // The factory returns null for unmatched types, and that result goes to enqueue unchanged.
        AnalyticsEvent2 event = factory.create(type, context);
        presenter.enqueue(event);
    }

    public void setActive(boolean active) {
        presenter.setActive(active);
    }

}
