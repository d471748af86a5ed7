/*
 * Supplies the fixed resource ids for the error screen shown when a single top-up fails: its
 * analytics screen id, component and name, plus its header and subheading strings.
 */
package com.jaldatro.veon.sdk.finance.single.error;

import android.support.annotation.StringRes;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.TopUpErrorKey;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public class SingleTopUpErrorKey extends TopUpErrorKey {
    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_topup_single_error_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_topup_single_error_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_topup_single_error_name;
    }

    @Override
    public
    @StringRes
    int getMessageRes() {
        return R.string.selfcare_topup_single_error_header;
    }

    @Override
    public
    @StringRes
    int getSubMessageRes() {
        return R.string.selfcare_topup_single_error_subheading;
    }

    @Override
    public
    @StringRes
    int getButtonMessageRes() {
        // Returns 0 rather than a string resource id for the button text.
        return 0;
    }

    @Override
    public LayoutKey getOkKey() {
        // No key is given for the OK action to lead to.
        return null;
    }
}
