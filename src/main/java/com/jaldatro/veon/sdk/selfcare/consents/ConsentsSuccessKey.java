/*
 * Navigation key for the confirmation screen that ExistingConsentsLayout opens after consents are
 * saved successfully. The layout, success message and done-button label all come from resources.
 * The sub-message resource getter returns 0 and the done destination is null, and the key supplies
 * the screen's analytics ids and the LEGAL scope group. It holds no state, so any instance behaves
 * the same.
 */
package com.jaldatro.veon.sdk.selfcare.consents;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.widget.success.SuccessKey;

public class ConsentsSuccessKey extends SuccessKey {

    @Override
    public int layout() {
        return R.layout.widget_success_activity_close_key;
    }

    @Override
    public int getMessageRes() {
        return R.string.existing_consents_success_message;
    }

    @Override
    public int getSubMessageRes() {
        return 0;
    }

    @Override
    public int getButtonMessageRes() {
        return R.string.existing_consents_success_done;
    }

    @Override
    public LayoutKey getDoneKey() {
        return null;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_settings_existing_consents_success_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_settings_existing_consents_success_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_settings_existing_consents_success_name;
    }

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.LEGAL;
    }
}
