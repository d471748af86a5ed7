/*
 * Supplies the resource ids for the authentication onboarding step: the layout to inflate, plus
 * the id, category and name strings that identify the screen.
 */
package com.jaldatro.veon.sdk.onboarding.authentication;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingFlow;

public class AuthenticationKey
        extends OnboardingFlow {

    @Override
    public int layout() {
        return R.layout.onboarding_authentication_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_authentication_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_authentication_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_authentication_name;
    }

}
