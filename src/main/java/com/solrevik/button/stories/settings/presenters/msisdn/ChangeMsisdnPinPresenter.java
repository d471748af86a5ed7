/*
 * Reuses the onboarding PIN flow to confirm a PIN while the phone number is being changed. The PIN
 * check is sent to NetworkService as an Intent that carries a ResultReceiver. The receiver maps
 * the returned result code back onto the inherited PinPresenter handlers. The number being checked
 * is read from the change-number presenter held in ButtonPresentersHolder.
 */
package com.solrevik.button.stories.settings.presenters.msisdn;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.R;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.stories.onboarding.presenters.phonenumber.PhoneNumberPresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.pin.PinPresenter;

public class ChangeMsisdnPinPresenter extends PinPresenter {

    /**
     * Created during field initialization, which runs after the PinPresenter constructor, so the
     * inherited handler is read at that point and decides which thread onReceiveResult runs on.
     */
    private final ResultReceiver resultReceiver = new ResultReceiver(handler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Progress is hidden for every result code, including codes the switch below does not
            // handle.
            view.hideProgress();

            switch (resultCode) {
                case 93:
                    checkPinOk();
                    break;
                case 94:
                    checkPinError();
                    break;
                case 95:
                    currentState = 1;
                    view.showError(appContext.getString(R.string.error_while_check_pin));
                    break;
            }
        }
    };


    @Override
    protected boolean canCheckPin() {
        return true;
    }

    @Override
    protected PhoneNumberPresenterInterface getPhoneNumberPresenterInterface() {
        return ButtonPresentersHolder.getInstance().getChangeMsisdnPresenter();
    }

    @Override
    protected String readCurrentMsisdn() {
        return ButtonPresentersHolder.getInstance().getChangeMsisdnPresenter().getMsisdn();
    }

    @Override
    protected Intent createCheckPinIntent(String msisdn) {
        // The ResultReceiver is Parcelable, so it travels inside the Intent and lets the service
        // send its result code back to this presenter.
        return new Intent(appContext, NetworkService.class)
                .setAction("CHECK_PIN_ACTION")
                .putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("EXTRA_PIN", new String(currentPin))
                .putExtra("EXTRA_MSISDN", msisdn);
    }
}
