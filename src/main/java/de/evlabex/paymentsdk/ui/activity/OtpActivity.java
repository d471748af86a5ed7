package de.evlabex.paymentsdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.evlabex.paymentsdk.R;
import de.evlabex.paymentsdk.api.models.xml.OtpBundle;
import de.evlabex.paymentsdk.helpers.communication.ResponseHelper;

/**
 * Asks for the one-time password of a card payment and hands it back as
 * E_EVLABEX_OTP_RESPONSE; going back cancels the payment.
 */
public class OtpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText otpField = new EditText(this);
        otpField.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(otpField);
        Button confirm = new Button(this);
        confirm.setText(android.R.string.ok);
        root.addView(confirm);
        setContentView(root);
        confirm.setOnClickListener(v -> {
            OtpBundle bundle = (OtpBundle) getIntent().getSerializableExtra("TAG_OTP_RESULT_DATA");
            if (bundle == null) {
                bundle = new OtpBundle();
            }
            bundle.setOtp(otpField.getText().toString());
            Intent result = new Intent("E_EVLABEX_OTP_RESPONSE");
            result.putExtra("TAG_OTP_RESULT_DATA", bundle);
            LocalBroadcastManager.getInstance(this).sendBroadcast(result);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent("E_EVLABEX_OTP_RESPONSE");
        result.putExtra("TAG_FINISH_REASON", ResponseHelper.FINISH_REASON.BACK_PRESSED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        finish();
    }
}
