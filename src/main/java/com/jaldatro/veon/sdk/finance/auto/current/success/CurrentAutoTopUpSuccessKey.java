/*
 * Fills the hooks of TopUpSuccessKey with fixed string resource ids for the screen id, component,
 * name and header text. The subheading and button text return 0, which no generated resource id
 * ever equals, and getDoneKey returns null, so no done target layout is given.
 */
package com.jaldatro.veon.sdk.finance.auto.current.success;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.TopUpSuccessKey;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public class CurrentAutoTopUpSuccessKey extends TopUpSuccessKey {

    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_topup_auto_current_success_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_topup_auto_current_success_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_topup_auto_current_success_name;
    }

    @Override
    public int getMessageRes() {
        return R.string.selfcare_topup_auto_current_success_header;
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
    public LayoutKey getDoneKey() {
        return null;
    }
}
