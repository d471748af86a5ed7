/*
 * Describes the success screen shown after a password change. It returns string resource ids for
 * the screen id, category, name, message and button text, a layout resource and the ON_BOARDING
 * scope group. It reuses the same screen and message strings as ChangePasswordSuccessKey but
 * supplies its own layout and scope group, with 0 as the sub-message and null as the done key.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.widget.success.SuccessKey;

public class ChangePasswordSuccessCloseKey extends SuccessKey {
    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_change_password_success_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_change_password_success_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_change_password_success_name;
    }

    @Override
    public int getMessageRes() {
        return R.string.onboarding_change_password_success_message;
    }

    @Override
    public int getSubMessageRes() {
        return 0;
    }

    @Override
    public int getButtonMessageRes() {
        return R.string.onboarding_change_password_done;
    }

    @Override
    public LayoutKey getDoneKey() {
        return null;
    }

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.ON_BOARDING;
    }

    @Override
    public int layout() {
        return R.layout.widget_success_activity_close_key;
    }
}
