/*
 * Base activity that wraps its context with CalligraphyContextWrapper and reports a screen view on
 * each start when the subclass implements AnalyticsEvent2. It also keeps resumed and destroyed
 * flags that other code can poll.
 */
package com.solrevik.button;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import butterknife.Unbinder;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import com.solrevik.button.analytics.AnalyticsEvent2;
import com.solrevik.button.stories.common.AnalyticsEvents;

public class BaseActivity extends AppCompatActivity {

    /**
     * Subclasses set this; onDestroy unbinds it once and then clears it, and a null value is
     * skipped.
     */
    protected Unbinder unbinder;
    private boolean resumed;
    private boolean destroyed;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this instanceof AnalyticsEvent2) {
            AnalyticsEvent2.ScreenView screenView = ((AnalyticsEvent2) this).getScreenView();
            AnalyticsEvents.trackScreen(screenView.getId(), screenView.getCategory(), screenView.getContentType());
        }
    }

    @Override
    protected void onDestroy() {
        // Set before unbinding and before super, so isActivityDestroyed already reads true for the
        // rest of teardown.
        destroyed = true;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so code running inside the pause already sees false.
        resumed = false;
        super.onPause();
    }

    public boolean isActivityResumed() {
        return resumed;
    }
}
