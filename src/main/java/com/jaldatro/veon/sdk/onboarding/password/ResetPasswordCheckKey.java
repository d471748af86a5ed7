/*
 * Onboarding flow key for the reset-password check screen; it gives the layout resource and uses
 * the app name string resource for the screen id, category and name.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingFlow;

public class ResetPasswordCheckKey extends OnboardingFlow {
    @Override
    public int layout() {
        return R.layout.onboarding_password_check_key;
    }

    @Override
    public int getScreenId() {
        return R.string.app_name;
    }

    @Override
    public int getScreenComponent() {
        return R.string.app_name;
    }

    @Override
    public int getScreenName() {
        return R.string.app_name;
    }
}
