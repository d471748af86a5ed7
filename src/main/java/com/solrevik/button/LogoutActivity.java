package com.solrevik.button;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.solrevik.button.events.VisibilityState;
import com.jaldatro.veon.sdk.bridge.SdkBridge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Logs the user out, or with the extra CANCEL_ACCOUNT deletes the account, through LogoutManager
 * while showing progress. When it is done the onboarding starts; when it fails a message is shown
 * and the previous screen stays.
 */
public class LogoutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        EventBus.getDefault().register(this);
        if (savedInstanceState == null) {
            if (getIntent().getBooleanExtra("CANCEL_ACCOUNT", false)) {
                LogoutManager.getInstance().cancelAccount(this);
            } else {
                LogoutManager.getInstance().logout(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutFinished(VisibilityState state) {
        if (state.isVisible()) {
            SdkBridge.getInstance().startOnboarding();
            finishAffinity();
        } else {
            Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The logout cannot be interrupted once started.
    }
}
