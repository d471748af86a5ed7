/*
 * Contract for reading and replacing a single onboarding state string.
 */
package com.jaldatro.veon.sdk.onboarding;

public interface OnboardingStateHolder {
    String getState();

    void setState(String state);
}
