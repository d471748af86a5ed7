/*
 * Describes the line info dashboard screen by resource ids: the layout key to show and the id,
 * category and name strings used to identify the screen.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.info;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.dashboard.di.DashboardScreen;

public final class LineInfoScreen extends DashboardScreen {

    @Override
    public int layout() {
        // This is a layout resource id; the other three overrides return string resource ids.
        return R.layout.selfcare_line_info_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_dashboard_line_info_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_dashboard_line_info_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_dashboard_line_info_name;
    }
}
