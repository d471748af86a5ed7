/*
 * Describes the appearance onboarding step by returning its layout resource and the string
 * resources for its screen id, category and name; it keeps no state of its own.
 */
package com.jaldatro.veon.sdk.onboarding.appearance;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingFlow;

public final class AppearanceKey extends OnboardingFlow {

    @Override
    public int layout() {
        return R.layout.onboarding_appearance_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_appearance_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_appearance_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_appearance_name;
    }
}
