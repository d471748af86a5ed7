/*
 * Keeps the onboarding state string under the key "onboarding_state". The constructor reads it
 * once into a field, and every setState rewrites it.
 */
package com.jaldatro.veon.sdk.onboarding;

import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import static com.solvarel.common.Preconditions.checkNotBlank;

public class OnboardingStateStorage implements OnboardingStateHolder {

    private final PreferenceStore dataPersistence;

    private String state;

    public OnboardingStateStorage(PreferenceStore dataPersistance) {
        this.dataPersistence = checkNotBlank(dataPersistance, "dataPersistence");
        state = dataPersistence.getString("onboarding_state");
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public void setState(String onboardingState) {
        // The value returned by checkNotBlank is both cached and persisted, so the field and the
        // store hold the same string.
        state = checkNotBlank(onboardingState, "onboardingState");
        dataPersistence.putString("onboarding_state", state);
    }
}
