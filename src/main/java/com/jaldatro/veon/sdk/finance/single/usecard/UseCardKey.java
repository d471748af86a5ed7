/*
 * Describes the use-card top-up screen to the scope key machinery: the layout resource to inflate,
 * plus the string resources for its analytics screen id, component and name.
 */
package com.jaldatro.veon.sdk.finance.single.usecard;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.TopUpScopeKey;

public class UseCardKey extends TopUpScopeKey {

    @Override
    public int layout() {
        return R.layout.selfcare_topup_auto_single_usecard_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_topup_single_usecard_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_topup_single_addcard_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_topup_single_usecard_name;
    }

}
