/*
 * Routes every event to every kit by returning one set of kit classes, built once from the given
 * list, from each method. Each call hands out the same internal set, so callers must not modify
 * it, or all later routing changes with it.
 */
package com.jaldatro.android.analytics.core.filter;

import com.jaldatro.android.analytics.core.AnalyticsKit;
import com.jaldatro.android.analytics.core.events.CmsEvent;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.android.analytics.core.events.PurchaseEvent;
import com.jaldatro.android.analytics.core.events.ScreenEvent;
import com.jaldatro.android.analytics.core.events.SelectContentEvent;
import com.jaldatro.android.analytics.core.events.metrics.EventItem;
import com.jaldatro.android.analytics.core.events.metrics.EventParams;
import com.jaldatro.common.checks.Preconditions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AllKitsFilter implements KitFilter {

    private final Set<Class<? extends AnalyticsKit>> kitClasses;

    public AllKitsFilter(List<? extends AnalyticsKit> kits) {
        Preconditions.checkNotNull(kits, "kits");

        // Several kits of one class collapse into a single entry, matching the class-keyed map
        // Analytics builds; an empty list gives an empty set, so nothing is logged.
        kitClasses = new HashSet<>(kits.size());
        for (AnalyticsKit kit : kits) {
            kitClasses.add(kit.getClass());
        }
    }

    @Override
    public Set<Class<? extends AnalyticsKit>> kitsFor(ClickEvent event) {
        return kitClasses;
    }

    @Override
    public Set<Class<? extends AnalyticsKit>> kitsFor(CmsEvent event) {
        return kitClasses;
    }

    @Override
    public Set<Class<? extends AnalyticsKit>> kitsFor(EventParams params) {
        return kitClasses;
    }

    @Override
    public Set<Class<? extends AnalyticsKit>> kitsFor(EventItem eventItem) {
        return kitClasses;
    }

    @Override
    public Set<Class<? extends AnalyticsKit>> kitsFor(PurchaseEvent event) {
        return kitClasses;
    }

    @Override
    public Set<Class<? extends AnalyticsKit>> kitsFor(ScreenEvent event) {
        return kitClasses;
    }

    /**
     * Returns the same set as the per-event methods, since this filter never narrows the
     * selection.
     */
    @Override
    public Set<Class<? extends AnalyticsKit>> getAllKits() {
        return kitClasses;
    }

    @Override
    public Set<Class<? extends AnalyticsKit>> kitsFor(SelectContentEvent event) {
        return kitClasses;
    }
}
