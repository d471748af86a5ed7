/*
 * Error screen key shown when removing a family member fails; it belongs to the subscriptions
 * scope group and supplies the string resources for the screen id, category, name and message.
 */
package com.jaldatro.veon.sdk.selfcare.family;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.widget.error.ErrorScreenKey;

public class FamilyRemoveErrorKey extends ErrorScreenKey {

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.SUBSCRIPTIONS;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_family_remove_error_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_family_remove_error_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_family_remove_error_name;
    }

    @Override
    public int getMessageRes() {
        return R.string.selfcare_family_removal_error_message;
    }

    @Override
    public int getSubMessageRes() {
        // Only the main message is supplied: the sub-message and button text return 0, which is
        // not a valid Android resource id, and getOkKey returns null.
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
}
