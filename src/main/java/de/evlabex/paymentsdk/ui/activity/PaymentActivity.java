package de.evlabex.paymentsdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import de.evlabex.paymentsdk.EvlabexResponseError;
import de.evlabex.paymentsdk.R;

/**
 * The SDK's full-screen form for payment types the app does not collect itself (wallet redirect,
 * bank transfer and the like). Stand-in: this build carries no such form, so the payment ends at
 * once as an unsupported payment method.
 */
public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent("E_EVLABEX_RESPONSE");
        intent.putExtra("TAG_RESULT", new EvlabexResponseError(-1, getString(R.string.paymentsdk_msg_unsupported_payment_method)));
        intent.putExtra("TAG_RESULT_CODE", 0);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
