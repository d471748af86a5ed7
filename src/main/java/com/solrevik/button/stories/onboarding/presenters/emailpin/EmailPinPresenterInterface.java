/*
 * Declares what a PIN screen calls on its presenter: attach with a context and view, detach,
 * per-slot PIN entry, asking for the current PIN back, checking, clearing and resending. The NONE
 * constant implements every method as a no-op, so a holder can keep it in place of null.
 */
package com.solrevik.button.stories.onboarding.presenters.emailpin;

import android.content.Context;

import com.solrevik.button.stories.onboarding.presenters.PinInterface;

public interface EmailPinPresenterInterface extends PinInterface{

    EmailPinPresenterInterface NONE = new EmailPinPresenterInterface() {
        @Override
        public void attach(Context context, EmailPinViewInterface view) {
        }

        @Override
        public void detach() {
        }

        @Override
        public void setPinValue(int position, String result) {

        }

        @Override
        public void requestLastPin() {

        }

        @Override
        public void checkPin() {

        }

        @Override
        public void resetPin() {

        }

        @Override
        public void resendPin() {

        }
    };

    void attach(Context context, EmailPinViewInterface view);

    void detach();

    void requestLastPin();

    void checkPin();

    void resetPin();

    void resendPin();

    @Override
    void setPinValue(int position, String result);

}
