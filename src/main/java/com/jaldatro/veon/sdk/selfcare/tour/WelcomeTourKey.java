/*
 * Describes the welcome tour screen for navigation: the layout resource to inflate, the string
 * resources used as its screen id, category and name, and the dashboard scope group it belongs to.
 */
package com.jaldatro.veon.sdk.selfcare.tour;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public final class WelcomeTourKey extends LayoutKey {

    @Override
    public int layout() {
        return R.layout.selfcare_tour_welcome_key;
    }

    @Override
    public int getScreenId() { return R.string.selfcare_welcome_tour_id; }

    @Override
    public int getScreenComponent() { return R.string.selfcare_welcome_tour_category; }

    @Override
    public int getScreenName() { return R.string.selfcare_usage_summary_name; }

    @Override
    public ScopeGroup getScopeGroup() { return ScopeGroup.DASHBOARD; }
}
