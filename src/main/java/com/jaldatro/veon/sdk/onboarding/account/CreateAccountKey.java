/*
 * Describes the create-account onboarding step by returning its layout resource and the string
 * resources for its screen id, category and name, each a fixed R reference.
 */
package com.jaldatro.veon.sdk.onboarding.account;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingFlow;

public class CreateAccountKey extends OnboardingFlow {

    @Override
    public int layout() {
        return R.layout.onboarding_create_account_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_create_account_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_create_account_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_create_account_name;
    }
}
