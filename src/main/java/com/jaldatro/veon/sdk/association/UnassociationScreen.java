/*
 * Declares the unlinking screen as a layout key in the onboarding scope, giving the string
 * resource ids that identify it and the layout it inflates.
 */
package com.jaldatro.veon.sdk.association;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public class UnassociationScreen extends LayoutKey {
    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.ON_BOARDING;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_unassociation_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_unassociation_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_unassociation_name;
    }

    @Override
    public int layout() {
        // This layout differs from the one used by the error screen.
        return R.layout.association_unassociate_account_key;
    }
}
