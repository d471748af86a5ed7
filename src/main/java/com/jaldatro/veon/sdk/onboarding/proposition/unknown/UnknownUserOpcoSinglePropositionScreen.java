/*
 * Gives the onboarding flow the opco single-proposition step's screen id, category and name as
 * string resource ids, plus the layout resource to show.
 */
package com.jaldatro.veon.sdk.onboarding.proposition.unknown;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingFlow;

public class UnknownUserOpcoSinglePropositionScreen extends OnboardingFlow {

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_unknown_opco_single_prop_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_unknown_opco_single_prop_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_unknown_opco_single_prop_name;
    }

    @Override
    public int layout() {
        return R.layout.onboarding_unknown_opco_single_prop_key;
    }
}
