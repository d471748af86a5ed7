/*
 * Shows a splash screen for at least one second and then opens the Button activity. If app
 * initialization has already finished when onStart runs, the launch is posted with the full delay.
 * Otherwise the start time is recorded, and the BEInitComplete event handler schedules the launch
 * for whatever part of the second remains. onStop unregisters from the event bus and cancels any
 * pending launch.
 */
package com.solrevik.button;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;

import com.solrevik.button.eventbus.common.BEInitComplete;
import com.solrevik.button.utils.ExecutorUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends AppCompatActivity {

    private static final int SPLASH_SHOW_TIME = 1000;

    private long startTime;

    @Override
    protected void onStart() {
        super.onStart();

        // A splash started on top of an existing task finishes at once, so the launch flow runs
        // only when this activity is the task root.
        if (!isTaskRoot()) {
            finish();
        } else {
            EventBus.getDefault().register(this);

            ButtonApplication app = (ButtonApplication) getApplication();
            if (app.isInitComplete()) {
                startApp(SPLASH_SHOW_TIME);
            } else {
                // onInitComplete measures elapsed time from this value.
                startTime = SystemClock.uptimeMillis();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
        // Cancels a pending launch while the screen is not visible; onStart schedules it again on
        // return.
        ExecutorUtils.UI_HANDLER.removeCallbacks(startAppRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitComplete(BEInitComplete event){
        // Remaining delay is 1000 minus the time elapsed. For example, init finishing after 300 ms
        // posts the launch 700 ms later, while finishing after 1200 ms gives -200 and launches at
        // once.
        startApp(SPLASH_SHOW_TIME  - SystemClock.uptimeMillis() + startTime);
    }


    private void startApp(long delay) {
        if (delay <= 0) {
            startActivity(new Intent(this, Button.class));
            finish();
        } else {
            // Removing first keeps at most one launch pending if startApp runs more than once.
            ExecutorUtils.UI_HANDLER.removeCallbacks(startAppRunnable);
            ExecutorUtils.UI_HANDLER.postDelayed(startAppRunnable, delay);
        }
    }

    private final Runnable startAppRunnable = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, Button.class));
            finish();
        }
    };

}
