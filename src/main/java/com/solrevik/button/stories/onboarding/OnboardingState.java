/*
 * Holds the onboarding step as one process-wide object backed by SharedPreferences. The first
 * getInstance call keeps the application context and loads the stored step, or 0 when none is
 * stored; later calls ignore their context argument. setState writes each change through to
 * preferences and posts BEOnbUpdateScreen so that listeners can redraw.
 */
package com.solrevik.button.stories.onboarding;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrevik.button.eventbus.onboarding.BEOnbUpdateScreen;
import com.solrevik.button.prefs.PrefUtils;
import com.jaldatro.common.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class OnboardingState {

    /**
     * Created eagerly, but context and state stay empty until the first getInstance call fills
     * them.
     */
    private static final OnboardingState instance = new OnboardingState();

    private Context context;
    private int state;

    private OnboardingState() {
    }

    public static OnboardingState getInstance(final Context context) {
        // Preferences are read only while context is still null, so the stored step is loaded once
        // per process and later calls return the cached value.
        if (instance.context == null) {
            instance.context = context.getApplicationContext();
            final SharedPreferences preferences = PrefUtils.getPreferences(instance.context);
            instance.state = preferences.getInt("ONBOARDING_STATE", 0);
        }
        return instance;
    }

    public synchronized void setState(int state) {
        Logger.debug("state: %d -> %d", this.state, state);
        // Setting the same value does nothing: nothing is persisted and no BEOnbUpdateScreen
        // is posted.
        if (this.state != state) {
            this.state = state;
            if (context != null) {
                // state 11 marks the user as ready
                PrefUtils.getPreferences(context)
                        .edit()
                        .putInt("ONBOARDING_STATE", state)
                        .putBoolean("USER_READY", state == 11)
                        .apply();
            }
            EventBus.getDefault().post(new BEOnbUpdateScreen());
        }
    }

    public synchronized int getState() {
        return state;
    }
}
