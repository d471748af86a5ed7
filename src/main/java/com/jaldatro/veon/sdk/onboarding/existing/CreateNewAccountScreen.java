/*
 * Describes the onboarding screen that the "not you" action on the existing-account screen opens.
 * It gives string resource ids for its screen id, category and name, plus a layout resource id.
 */
package com.jaldatro.veon.sdk.onboarding.existing;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingFlow;

public class CreateNewAccountScreen extends OnboardingFlow{

    @Override
    public int getScreenId() {
        // Each getter returns an R resource id, not the resolved text.
        return R.string.screen_onboarding_existing_account_create_new_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_existing_account_create_new_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_existing_account_create_new_name;
    }

    @Override
    public int layout() {
        return R.layout.onboarding_existing_account_create_account_key;
    }


}
