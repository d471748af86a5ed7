/*
 * Navigation key for the existing-consents settings screen. It names the layout resource to
 * inflate and the screen's analytics id, category and name resources, and puts the screen in the
 * LEGAL scope group. It has no fields, so instances carry no per-screen data.
 */
package com.jaldatro.veon.sdk.selfcare.consents;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public final class ExistingConsentsKey extends LayoutKey {

    @Override
    public int layout() {
        return R.layout.settings_existing_consents_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_settings_existing_consents_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_settings_existing_consents_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_settings_existing_consents_name;
    }

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.LEGAL;
    }
}
