/*
 * Keeps the analytics tracker active while the list is dragging or settling and inactive once it
 * goes idle.
 */
package ru.brivarix.feed_sdk.presentation.scroll;

import android.support.v7.widget.RecyclerView;

import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;

/**
 * Calls the {@link AnalyticsTracker#setActive(boolean)} method which depends on a current scroll state.
 */

public class ScrollStateListener extends RecyclerView.OnScrollListener {

    private final AnalyticsTracker tracker;

    public ScrollStateListener(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only state changes are handled; scroll offsets are ignored.
        tracker.setActive(newState != RecyclerView.SCROLL_STATE_IDLE);
    }
}
