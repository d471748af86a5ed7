/*
 * Describes the error screen shown when unlinking fails. It gives the onboarding scope, the ids
 * that identify the screen, the title, subtitle and button text, and its layout, all as resource
 * ids.
 */
package com.jaldatro.veon.sdk.association;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.widget.error.ErrorScreenKey;

public class UnassociationErrorScreen extends ErrorScreenKey {
    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.ON_BOARDING;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_unassociation_error_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_unassociation_error_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_unassociation_error_name;
    }

    @Override
    public int getMessageRes() {
        return R.string.association_unassociate_error_title;
    }

    @Override
    public int getSubMessageRes() {
        return R.string.association_unassociate_error_subtitle;
    }

    @Override
    public int getButtonMessageRes() {
        return R.string.association_unassociate_error_button_text;
    }

    @Override
    public LayoutKey getOkKey() {
        // There is no follow-up key, so callers must cope with a null next screen.
        return null;
    }

    @Override
    public int layout() {
        return R.layout.widget_error_unassociate_account_key;
    }
}
