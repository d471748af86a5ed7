/*
 * Turns an AlertDialog's dismiss callback into an Observable that emits null on each dismissal.
 * The dialog is captured when the object is built. Each subscription installs its own dismiss
 * listener and registers a main-thread subscription that clears that listener on unsubscribe.
 */
package com.jaldatro.veon.sdk.widget.bindings;

import android.content.DialogInterface;

import com.solvarel.common.Preconditions;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * @see DialogBindings#dismisses(android.support.v7.app.AlertDialog)
 */
public class DialogDismissOnSubscribe implements Observable.OnSubscribe<Void> {
    final android.support.v7.app.AlertDialog dialog;

    DialogDismissOnSubscribe(android.support.v7.app.AlertDialog dialog) {
        this.dialog = Preconditions.checkNotBlank(dialog, "dialog");
    }

    @Override
    public void call(final Subscriber<? super Void> subscriber) {
        // Listener set-up and removal must happen on the main thread, so this check runs before
        // any listener is touched.
        MainThreadSubscription.verifyMainThread();

        final DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                subscriber.onNext(null);
            }
        };

        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                dialog.setOnDismissListener(null);
            }
        });

        // The dialog holds a single dismiss listener, so a later subscription replaces this one.
        // Unsubscribing sets it to null, which clears whichever listener is set at that moment.
        dialog.setOnDismissListener(listener);
    }
}
