/*
 * Lists the injection entry points for the usage screens and their custom period alert; Java picks
 * the inject overload from the static type of the argument a caller passes.
 */
package com.jaldatro.veon.sdk.selfcare.usage.di;

import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;
import com.jaldatro.veon.sdk.selfcare.usage.details.UsageDetailsLayout;
import com.jaldatro.veon.sdk.selfcare.usage.email.EmailReportLayout;
import com.jaldatro.veon.sdk.selfcare.usage.filter.CustomUsagePeriodAlert;
import com.jaldatro.veon.sdk.selfcare.usage.filter.UsagePeriodFilterLayout;
import com.jaldatro.veon.sdk.selfcare.usage.summary.UsageSummaryLayout;

public interface UsageView extends Model {

    /**
     * Each overload takes exactly one view type, so adding a new screen requires a new overload
     * here.
     */
    void inject(UsageSummaryLayout usageSummaryLayout);

    void inject(UsagePeriodFilterLayout usagePeriodFilterLayout);

    void inject(UsageDetailsLayout usageDetailsLayout);

    void inject(EmailReportLayout reportLayout);

    void inject(CustomUsagePeriodAlert customUsagePeriodAlert);

    /**
     * Adds no members of its own; it only fixes ModelSource's type parameter to UsageView.
     */
    interface UsageViewInjector extends ModelSource<UsageView> {

    }
}
