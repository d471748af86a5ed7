/*
 * Describes the What's New screen as a Flow layout key: its layout resource, the string resources
 * used as its id, component and name, and the WIND_OFFERS scope group it belongs to.
 */
package com.jaldatro.veon.sdk.selfcare.windoffers;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public class WhatsNewScreen extends LayoutKey {

    @Override
    public int layout() {
        return R.layout.selfcare_windoffers_whatsnew_key;
    }

    @Override
    public int getScreenId() {
        return R.string.selfcare_windoffers_whatsnew_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.selfcare_windoffers_whatsnew_category;
    }

    @Override
    public int getScreenName() {
        return R.string.selfcare_windoffers_whatsnew_name;
    }

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.WIND_OFFERS;
    }
}
