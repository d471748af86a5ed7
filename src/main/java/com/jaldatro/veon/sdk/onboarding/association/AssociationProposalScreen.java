/*
 * Describes the association proposal step of onboarding as resource ids: its layout key and the
 * string resources for the screen's id, category and name.
 */
package com.jaldatro.veon.sdk.onboarding.association;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingFlow;

public class AssociationProposalScreen extends OnboardingFlow {

    @Override
    public int layout() {
        // Returns an R.layout id; the three other methods return R.string ids, not text.
        return R.layout.onboarding_association_proposal_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_association_proposal_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_association_proposal_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_association_proposal_name;
    }
}
