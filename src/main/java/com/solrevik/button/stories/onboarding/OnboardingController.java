/*
 * Process-wide singleton that keeps the current onboarding step, as one of the int constants, and
 * persists it in shared preferences. The first getInstance call captures the application context
 * and loads the saved step, defaulting to INPUT_PHONE; later calls ignore their context. setState
 * updates memory and writes the step together with a USER_READY flag that is true only for
 * ALL_DONE.
 */
package com.solrevik.button.stories.onboarding;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrevik.button.preferencehelper.PreferencesHelper;

public class OnboardingController {
    public static final int AUTOCHECK_MSISDN = 0;
    public static final int INPUT_PHONE = 1;
    public static final int PIN = 2;
    public static final int INPUT_EMAIL = 3;
    public static final int EMAIL_PIN = 4;
    public static final int GET_USER_DATA = 5;
    public static final int GET_EXISTING_USER_DATA = 6;
    public static final int VALUE_PROPOSITION_1 = 7;
    public static final int VALUE_PROPOSITION_2 = 8;
    public static final int ENTER_USER_DATA = 9;
    public static final int LEGAL_CHECK = 10;
    public static final int ALL_DONE = 11;
    public static final int ACCOUNT_INFO = 12;
    public static final int CARDS_INFO = 13;
    public static final int AVATAR = 14;
    public static final int GET_CONNECTED = 15;
    public static final int ALL_SET = 16;
    /**
     * Created at class load; appContext being null marks that preferences have not been read yet.
     */
    private static final OnboardingController INSTANCE = new OnboardingController();
    private Context appContext;
    /**
     * Holds one of the constants 0 to 16; setState does not reject other values.
     */
    private int currentState;

    private OnboardingController() {
    }

    public static OnboardingController getInstance(Context context) {
        if (INSTANCE.appContext == null) {
            INSTANCE.appContext = context.getApplicationContext();
            SharedPreferences preferences = PreferencesHelper.getPreferences(INSTANCE.appContext);
            INSTANCE.currentState = preferences.getInt("ONBOARDING_STATE", INPUT_PHONE);
        }
        return INSTANCE;
    }

    /**
     * Synchronized with getCurrentState; apply() persists asynchronously, so the in-memory value
     * changes first.
     */
    public synchronized void setState(int state) {
        currentState = state;
        if (appContext != null) {
            SharedPreferences preferences = PreferencesHelper.getPreferences(appContext);
            if (preferences != null) {
                preferences.edit()
                        .putInt("ONBOARDING_STATE", state)
                        .putBoolean("USER_READY", state == ALL_DONE)
                        .apply();
            }
        }
    }

    public synchronized int getCurrentState() {
        return currentState;
    }
}
