package com.jaldatro.veon.sdk.widget.bindings;

import rx.Observable;

/**
 * Utility class for binding some of dialog callbacks to RxEvents.
 */
public final class DialogBindings {

    /**
     * Create an {@link Observable} of the dismissed dialog on which dismiss listener used.
     *
     * @param dialog The dialog to observe.
     */
    public static Observable<Void> dismisses(android.support.v7.app.AlertDialog dialog) {
        // Emits null once per dismissal. Subscription must happen on the main thread, as the
        // on-subscribe checks it.
        return Observable.create(new DialogDismissOnSubscribe(dialog));
    }
}
