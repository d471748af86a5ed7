package com.jaldatro.veon.sdk.widget.bindings;

import android.support.v4.widget.SwipeRefreshLayout;

import rx.Observable;

/**
 * Utility class for binding some of {@link SwipeRefreshLayout} callbacks to RxEvents.
 */
public final class SwipeRefreshBindings {

    /**
     * Create an observable of the user's refresh gestures
     *
     * @param layout The SwipeRefreshLayout on which the listener will be attached.
     */
    public static Observable<Void> refreshes(SwipeRefreshLayout layout) {
        // Emits null for each refresh gesture. The layout keeps showing its spinner until code
        // turns refreshing off.
        return Observable.create(new SwipeRefreshOnSubscribe(layout));
    }
}
