/*
 * Fills the abstract hooks of TopUpErrorKey with fixed Android string resource ids. Three of them
 * identify the screen (id, component and name), and two give its header and subheading text, while
 * the button text and the ok target are left unset.
 */
package com.jaldatro.veon.sdk.finance.auto.current.error;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.TopUpErrorKey;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public class CurrentAutoTopUpErrorKey extends TopUpErrorKey {
    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_topup_auto_current_error_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_topup_auto_current_error_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_topup_auto_current_error_name;
    }

    @Override
    public int getMessageRes() {
        return R.string.selfcare_topup_auto_current_error_header;
    }

    @Override
    public int getSubMessageRes() {
        return R.string.selfcare_topup_auto_current_error_subheading;
    }

    @Override
    public int getButtonMessageRes() {
        // 0 is never a generated resource id, so it stands for no button text rather than pointing
        // at a string.
        return 0;
    }

    @Override
    public LayoutKey getOkKey() {
        return null;
    }
}
