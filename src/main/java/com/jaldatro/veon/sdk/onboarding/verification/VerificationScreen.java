/*
 * Describes the verification step for the onboarding flow: the layout resource to show, plus the
 * string resources used as its screen id, component category and name.
 */
package com.jaldatro.veon.sdk.onboarding.verification;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingFlow;

public class VerificationScreen extends OnboardingFlow {

    @Override
    public int layout() {
        return R.layout.onboarding_verification_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_verification_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_verification_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_verification_name;
    }
}
