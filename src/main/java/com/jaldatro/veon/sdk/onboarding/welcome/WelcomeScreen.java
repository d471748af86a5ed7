/*
 * Describes the welcome step of the onboarding flow by returning resource ids: three string
 * resources used as the screen's id, component and name, plus the layout resource to show.
 */
package com.jaldatro.veon.sdk.onboarding.welcome;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingFlow;

public class WelcomeScreen extends OnboardingFlow {

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_welcome_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_welcome_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_welcome_name;
    }

    @Override
    public int layout() {
        return R.layout.onboarding_welcome_user_key;
    }
}
