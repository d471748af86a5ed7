package com.jaldatro.veon.sdk.association;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.widget.success.SuccessKey;

/**
 * Shown once the operator account is unlinked; its layout's button and back both leave for My
 * VEON.
 */
public class UnassociateSuccessKey extends SuccessKey {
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
    public int getMessageRes() {
        return R.string.association_unassociate_success_title;
    }

    @Override
    public int getSubMessageRes() {
        return 0;
    }

    @Override
    public int getButtonMessageRes() {
        return R.string.association_unassociate_success_button_text;
    }

    @Override
    public LayoutKey getDoneKey() {
        return null;
    }

    @Override
    public int layout() {
        return R.layout.widget_success_unassociate_account_key;
    }
}
