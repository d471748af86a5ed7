/*
 * Describes the Italy association proposal step of onboarding by resource ids: the string
 * resources for its screen id, category and name, and its layout key.
 */
package com.jaldatro.veon.sdk.onboarding.association.italy;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingFlow;

public class AssociationItalyProposalScreen extends OnboardingFlow {

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_association_italy_proposal_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_association_italy_proposal_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_association_italy_proposal_name;
    }

    @Override
    public int layout() {
        // An R.layout id, whereas the other three methods return R.string ids.
        return R.layout.onboarding_association_italy_proposal_key;
    }
}
