/*
 * Describes the usage breakdown screen to the DashboardScreen base class. It supplies the layout
 * and the string resource ids used as the screen's id, component and name, and carries an integer
 * index for whoever opens the screen.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.breakdown;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.dashboard.di.DashboardScreen;

public class BreakdownScreen extends DashboardScreen {
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it at the int
     * default of 0.
     */
    private int index;
    public BreakdownScreen(){}

    public BreakdownScreen(int index) {
        this.index = index;
    }

    @Override
    public int layout() {
        return R.layout.selfcare_dashboard_breakdown_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_dashboard_breakdown_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_dashboard_breakdown_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_dashboard_breakdown_name;
    }

    public int getIndex() {
        return index;
    }
}
