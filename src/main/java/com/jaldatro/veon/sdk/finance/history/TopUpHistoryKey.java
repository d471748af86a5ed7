/*
 * Key for the top-up history screen. It gives the string resources for the screen's id, category
 * and name, and the layout to inflate. Its FINANCE scope group comes from TopUpScopeKey.
 */
package com.jaldatro.veon.sdk.finance.history;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.TopUpScopeKey;

public class TopUpHistoryKey extends TopUpScopeKey {
    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_topup_history_id;
    }

    /**
     * Returns the category string resource for this screen.
     */
    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_topup_history_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_topup_history_name;
    }

    @Override
    public int layout() {
        return R.layout.selfcare_topup_history_key;
    }
}
