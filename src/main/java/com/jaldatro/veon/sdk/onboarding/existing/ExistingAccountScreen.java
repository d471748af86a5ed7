/*
 * Describes the existing-account onboarding screen through resource ids: string ids for its screen
 * id, category and name, and a layout id for its content.
 */
package com.jaldatro.veon.sdk.onboarding.existing;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingFlow;

public class ExistingAccountScreen extends OnboardingFlow{

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_existing_account_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_existing_account_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_existing_account_name;
    }

    @Override
    public int layout() {
        return R.layout.onboarding_existing_account_key;
    }

}
