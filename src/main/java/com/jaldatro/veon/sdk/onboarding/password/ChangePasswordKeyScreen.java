/*
 * Describes the change-password key screen to the flow navigation: the layout to inflate, the
 * string resources used as its screen id, component and name, and the PASSWORD scope group its
 * dependencies belong to.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public class ChangePasswordKeyScreen extends LayoutKey {

    @Override
    public int layout() {
        return R.layout.onboarding_change_password_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_change_password_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_password_reset_verification_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_change_password_name;
    }

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.PASSWORD;
    }
}
