/*
 * Turns editor actions on a TextView into an Observable of null events, filtered to one action id
 * fixed at construction. Each subscription sets the view's editor action listener. The listener is
 * removed again through a main-thread subscription when the subscriber unsubscribes.
 */
package com.jaldatro.veon.sdk.widget.bindings;

import android.view.KeyEvent;
import android.widget.TextView;

import com.solvarel.common.Preconditions;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * @see TextViewBindings#editorActions(TextView, int)
 */
public class EditorActionOnSubscribe implements Observable.OnSubscribe<Void> {
    final int actionId;
    final TextView textView;

    EditorActionOnSubscribe(TextView view, int actionId) {
        this.textView = Preconditions.checkNotBlank(view, "view");
        this.actionId = actionId;
    }

    @Override
    public void call(final Subscriber<? super Void> subscriber) {
        MainThreadSubscription.verifyMainThread();

        final TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // The action counts as handled (true) only when it matches and a subscriber is
                // still listening. Other action ids return false, so the view's default handling
                // still runs.
                if (action == actionId) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(null);
                        return true;
                    }
                }
                return false;
            }
        };

        // Unsubscribing sets the view's listener to null, which removes any editor action listener
        // present at that time, not only this one.
        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                textView.setOnEditorActionListener(null);
            }
        });

        textView.setOnEditorActionListener(listener);
    }
}
