/*
 * TextInputLayout that publishes the key events reaching it before the input method as a stream of
 * empty signals.
 */
package com.jaldatro.veon.sdk.onboarding.account;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;

import rx.Observable;
import rx.subjects.PublishSubject;

public final class TextInputLayoutIme extends TextInputLayout {

    private PublishSubject<Void> enterKeySubject = PublishSubject.create();

    public TextInputLayoutIme(Context context) {
        super(context);
    }

    public TextInputLayoutIme(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputLayoutIme(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Every key-down event, whatever its key code, emits a null signal. Returning false leaves
        // the event unconsumed so normal handling continues, and all other actions go to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            enterKeySubject.onNext(null);
            return false;
        } else {
            return super.dispatchKeyEventPreIme(event);
        }
    }

    public Observable<Void> enterKeyPresses() {
        // A PublishSubject delivers only events that occur after subscription, and asObservable
        // hides the subject so callers cannot emit into it.
        return enterKeySubject.asObservable();
    }
}
