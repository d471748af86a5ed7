/*
 * Describes the change-password success screen through OnboardingSuccessKey, returning string
 * resource ids for the screen id, category, name, message and button text. It supplies 0 as the
 * sub-message and null as the done key, and unlike ChangePasswordSuccessCloseKey it does not
 * override the layout or scope group.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.OnboardingSuccessKey;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public class ChangePasswordSuccessKey extends OnboardingSuccessKey {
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
}
