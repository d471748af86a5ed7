/*
 * Picks, for each kind of event, the set of kit classes Analytics forwards it to; an empty set
 * means no kit gets it. Every returned class must be the getClass() of a kit Analytics holds,
 * since kits are looked up by exact class. getAllKits serves login, which has no event to inspect.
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

import java.util.Set;

public interface KitFilter {

    Set<Class<? extends AnalyticsKit>> kitsFor(ClickEvent event);

    Set<Class<? extends AnalyticsKit>> kitsFor(CmsEvent event);

    Set<Class<? extends AnalyticsKit>> kitsFor(EventParams params);

    Set<Class<? extends AnalyticsKit>> kitsFor(EventItem eventItem);

    Set<Class<? extends AnalyticsKit>> kitsFor(PurchaseEvent event);

    Set<Class<? extends AnalyticsKit>> kitsFor(ScreenEvent event);

    Set<Class<? extends AnalyticsKit>> getAllKits();

    Set<Class<? extends AnalyticsKit>> kitsFor(SelectContentEvent event);
}
