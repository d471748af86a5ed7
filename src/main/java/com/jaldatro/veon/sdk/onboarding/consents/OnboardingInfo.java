/*
 * Carries the state, password, names and email needed to run the onboarding sequence as one
 * immutable value.
 */
package com.jaldatro.veon.sdk.onboarding.consents;

import static com.solvarel.common.Preconditions.checkNotBlank;

public final class OnboardingInfo {
    private final String mState;
    private final String mPassword;
    private final String mFirstName;
    private final String mLastName;
    private final String mEmail;

    /**
     * Each value passes through checkNotBlank before it is stored. A rejected field stops the
     * OnboardingInfo from being built inside the presenter's zip function, so the onboarding
     * request fails before any account call is made.
     */
    public OnboardingInfo(String state, String password, String firstName, String lastName, String email) {
        mState = checkNotBlank(state, "state");
        mPassword = checkNotBlank(password, "password");
        mFirstName = checkNotBlank(firstName, "firstName");
        mLastName = checkNotBlank(lastName, "lastName");
        mEmail = checkNotBlank(email, "email");
    }

    public String getState() {
        return mState;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getEmail() {
        return mEmail;
    }

    @Override
    public String toString() {
        // Prints stars in place of the password so the value can be logged without exposing it.
        return "OnboardingInfoEvent{" +
                "mState='" + mState + '\'' +
                ", mPassword='****'" +
                ", mFirstName='" + mFirstName + '\'' +
                ", mLastName='" + mLastName + '\'' +
                ", mEmail='" + mEmail + '\'' +
                '}';
    }
}
