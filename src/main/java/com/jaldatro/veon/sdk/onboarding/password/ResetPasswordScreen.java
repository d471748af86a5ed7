/*
 * Gives the onboarding flow the resource ids for the reset password screen: a layout to inflate
 * and string resources for its screen id, component and name.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingFlow;

/**
 * Represents the reset password screen/view of the onboarding flow
 */
public class ResetPasswordScreen extends OnboardingFlow{

    @Override
    public int layout() {
        return R.layout.onboarding_reset_set_password_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_reset_set_password_id;
    }

    @Override
    public int getScreenComponent() {
        // The component id is taken from the password reset verification category string.
        return R.string.screen_onboarding_password_reset_verification_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_reset_set_password_name;
    }
}
