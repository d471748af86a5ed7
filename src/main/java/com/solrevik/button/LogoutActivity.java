package com.solrevik.button;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jaldatro.veon.R;
import com.solrevik.button.events.VisibilityState;
import com.solrevik.button.stories.onboarding.activities.OnboardingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shown while a logout or account deletion runs (LogoutManager): starts the logout when none is
 * running, and when it is done opens onboarding in a fresh task; a failed one returns.
 */
public class LogoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        EventBus.getDefault().register(this);

        switch (LogoutManager.getState()) {
            case 0:
                LogoutManager.getInstance().logout(this);
                break;
            case 3:
            case 4:
                openOnboarding();
                break;
            case 5:
            case 6:
                onFailed();
                break;
            default:
                // 1 or 2: running; the result comes as a VisibilityState
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(VisibilityState result) {
        if (result.isVisible()) {
            openOnboarding();
        } else {
            onFailed();
        }
    }

    private void openOnboarding() {
        LogoutManager.getInstance().resetState();
        startActivity(new Intent(this, OnboardingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    private void onFailed() {
        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
        LogoutManager.getInstance().resetState();
        finish();
    }
}
