package com.jaldatro.veon.sdk.widget.bindings;

import android.support.v7.widget.RecyclerView;

import rx.Observable;

/**
 * Utility class for binding some of {@link RecyclerView} callbacks to RxEvents.
 */
public final class RecyclerViewBindings {

    /**
     * Create an observable of the user's item clicks
     *
     * @param view The view to observe item clicks on.
     */
    public static Observable<Integer> clicks(RecyclerView view) {
        // Emits adapter positions of clicked children. Subscription must happen on the main
        // thread, as the on-subscribe checks it.
        return Observable.create(new RecyclerItemClickOnSubscribe(view));
    }
}
