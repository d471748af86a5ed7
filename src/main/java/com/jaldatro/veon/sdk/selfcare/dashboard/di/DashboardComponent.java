/*
 * Declares what the dashboard component can be applied to: four inject methods and three show
 * methods, each taking one dashboard or line-switcher view, plus a nested Builder that is a
 * ModelSource producing the component.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.di;

import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;
import com.jaldatro.veon.sdk.selfcare.dashboard.breakdown.BreakdownLayout;
import com.jaldatro.veon.sdk.selfcare.dashboard.bundles.BundlesLayout;
import com.jaldatro.veon.sdk.selfcare.dashboard.glance.GlanceLayout;
import com.jaldatro.veon.sdk.selfcare.dashboard.myveon.MyVeonCard;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutLayout;
import com.jaldatro.veon.sdk.widget.lines.switcher.LinesBottomSheet;
import com.jaldatro.veon.sdk.widget.lines.switcher.LinesSwitcherLayout;

public interface DashboardComponent extends Model {

    void inject(BreakdownLayout breakdownLayout);

    void showGlance(GlanceLayout glanceLayout);

    void showMyVeonCard(MyVeonCard myVeonCard);

    void showBundles(BundlesLayout bundlesLayout);

    void inject(VeonOutLayout veonOutLayout);

    void inject(LinesBottomSheet linesBottomSheet);

    void inject(LinesSwitcherLayout linesSwitcherLayout);

    /**
     * Adds nothing to ModelSource; it only fixes the produced type to DashboardComponent.
     */
    interface Builder extends ModelSource<DashboardComponent> {
    }
}
