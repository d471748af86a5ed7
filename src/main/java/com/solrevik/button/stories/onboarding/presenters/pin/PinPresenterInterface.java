/*
 * Declares the presenter side of a PIN entry screen; it extends PinInterface, so setPinValue is
 * shared with that contract. A view is bound with attach, together with a Context, and released
 * with detach. The remaining calls drive requesting the last PIN, checking, resetting and
 * resending it.
 */
package com.solrevik.button.stories.onboarding.presenters.pin;

import android.content.Context;

import com.solrevik.button.stories.onboarding.presenters.PinInterface;

public interface PinPresenterInterface extends PinInterface {
    /**
     * No-op instance whose every method does nothing, for use where a presenter reference is
     * needed but no real one exists.
     */
    PinPresenterInterface NONE = new PinPresenterInterface() {
        @Override
        public void attach(final Context context, final PinViewInterface view) {
            // empty
        }

        @Override
        public void detach() {
            // empty
        }

        @Override
        public void setPinValue(final int num, final String val) {
            // empty
        }

        @Override
        public void requestLastPin() {
            // empty
        }

        @Override
        public void checkPin() {
            // empty
        }

        @Override
        public void resetPin() {
            // empty
        }

        @Override
        public void resendPin() {
            // empty
        }
    };

    void attach(Context context, PinViewInterface view);

    void detach();

    @Override
    void setPinValue(int num, String val);

    void requestLastPin();

    void checkPin();

    void resetPin();

    void resendPin();
}
