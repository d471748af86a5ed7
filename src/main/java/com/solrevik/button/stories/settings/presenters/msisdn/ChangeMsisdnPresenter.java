/*
 * Sends a phone number to NetworkService for verification during a number change. The answer comes
 * back through a ResultReceiver passed in the Intent and is routed to the inherited
 * PhoneNumberPresenter handlers.
 */
package com.solrevik.button.stories.settings.presenters.msisdn;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.solrevik.button.R;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.stories.onboarding.presenters.phonenumber.PhoneNumberPresenter;

public class ChangeMsisdnPresenter extends PhoneNumberPresenter {


    private final ResultReceiver resultReceiver = new ResultReceiver(handler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Progress is hidden before the code is examined, also for codes other than 91 and 92.
            view.hideProgress();

            switch (resultCode) {
                case 91:
                    checkOk();
                    break;
                case 92:
                    // Generic error text is the fallback when no Bundle arrives. The getString
                    // default below covers a Bundle that lacks an ERROR entry.
                    String errorMessage = appContext.getString(R.string.error);
                    if (resultData != null) {
                        errorMessage = resultData.getString("ERROR", appContext.getString(R.string.error));
                    }
                    checkError(errorMessage);
                    break;
            }
        }
    };

    @Override
    protected Intent createVerifyNumberIntent(String msisdn) {
        return new Intent(appContext, NetworkService.class)
                .setAction("VERIFY_NUMBER_ACTION")
                .putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("EXTRA_MSISDN", msisdn);
    }


}
