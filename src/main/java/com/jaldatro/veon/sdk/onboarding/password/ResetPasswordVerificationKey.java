/*
 * Onboarding flow key for the password reset verification screen, returning its layout resource
 * and the string resource ids used as its screen id, category and name.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingFlow;

public class ResetPasswordVerificationKey extends OnboardingFlow {
    @Override
    public int layout() {
        return R.layout.onboarding_password_reset_verification_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_password_reset_verification_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_password_reset_verification_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_password_reset_verification_name;
    }
}
