/*
 * Navigation key for the error screen shown when saving consents fails; ExistingConsentsLayout
 * creates it with an error text it has already resolved. The headline is always the general-error
 * string. The varying text comes from the stored sub-message rather than from a resource, so the
 * sub-message and button resource getters return 0, and getOkKey returns null. It belongs to the
 * LEGAL scope group and supplies its screen analytics resources.
 */
package com.jaldatro.veon.sdk.selfcare.consents;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.widget.error.ErrorScreenKey;

public class ConsentsErrorKey extends ErrorScreenKey {

    private final String subMessage;

    ConsentsErrorKey(String subMessage) {
        this.subMessage = subMessage;
    }

    @Override
    public String getSubMessage() {
        return subMessage;
    }

    @Override
    public int getMessageRes() {
        return R.string.widget_overlay_error_general_error;
    }

    @Override
    public int getSubMessageRes() {
        return 0;
    }

    @Override
    public int getButtonMessageRes() {
        return 0;
    }

    @Override
    public LayoutKey getOkKey() {
        return null;
    }

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.LEGAL;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_settings_existing_consents_success_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_settings_existing_consents_failure_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_settings_existing_consents_failure_name;
    }
}
