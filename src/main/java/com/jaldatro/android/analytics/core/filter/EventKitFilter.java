/*
 * Sends an event whose id is bound to a kit to that kit alone, and any other id-routed event to
 * the kits that have no bound event. allKitsMap maps kit names to kit classes and uniqKitEvents
 * maps event names to kit names; the constructor turns these into a singleton set per bound kit
 * and one set of unbound kits. Voice-call params, voice-call items and login skip this lookup and
 * go to every kit.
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

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EventKitFilter implements KitFilter {

    private final Set<Class<? extends AnalyticsKit>> allKitClasses;
    /**
     * Keyed by kit name, not event name: each bound kit name maps to a set holding only that kit's
     * class.
     */
    private final Map<String, Set<Class<? extends AnalyticsKit>>> kitsByEventName;
    private final Map<String, String> eventKitNames;
    private final Set<Class<? extends AnalyticsKit>> kitsWithoutUniqueEvent;

    public EventKitFilter(Map<String, Class<? extends AnalyticsKit>> allKitsMap,
                          Map<String, String> uniqKitEvents) {
        Preconditions.checkNotNull(allKitsMap, "allKitsMap");
        eventKitNames = Preconditions.checkNotNull(uniqKitEvents, "uniqKitEvents");

        allKitClasses = new HashSet<>(allKitsMap.values());
        // Local set of kit names, shadowing the field of kit classes; the loop below removes each
        // bound kit name, leaving the unbound ones.
        final Set<String> kitsWithoutUniqueEvent = new HashSet<>(allKitsMap.keySet());
        kitsByEventName = new HashMap<>();
        this.kitsWithoutUniqueEvent = new HashSet<>();

        for (String kitEventName : uniqKitEvents.values()) {
            kitsWithoutUniqueEvent.remove(kitEventName);

            // Each kit name in uniqKitEvents must be a key of allKitsMap, or get returns null and
            // the set holds null. E.g. allKitsMap {"fb"->F, "x"->X} with uniqKitEvents
            // {"buy"->"fb"} gives {"fb"->{F}} here and {X} as unbound kits.
            kitsByEventName.put(
                    kitEventName,
                    Collections.<Class<? extends AnalyticsKit>>singleton(allKitsMap.get(kitEventName)
                    )
            );
        }

        for (String kitName : kitsWithoutUniqueEvent) {
            this.kitsWithoutUniqueEvent.add(allKitsMap.get(kitName));
        }
    }

    @Override
    public Set<Class<? extends AnalyticsKit>> kitsFor(ClickEvent event) {
        // The event id serves as the event name for every kind of event.
        return kitsForEventName(event.getId());
    }

    @Override
    public Set<Class<? extends AnalyticsKit>> kitsFor(CmsEvent event) {
        return kitsForEventName(event.getId());
    }

    @Override
    public Set<Class<? extends AnalyticsKit>> kitsFor(EventParams params) {
        return allKitClasses;
    }

    @Override
    public Set<Class<? extends AnalyticsKit>> kitsFor(EventItem eventItem) {
        return allKitClasses;
    }

    @Override
    public Set<Class<? extends AnalyticsKit>> kitsFor(PurchaseEvent event) {
        return kitsForEventName(event.getId());
    }

    @Override
    public Set<Class<? extends AnalyticsKit>> kitsFor(ScreenEvent event) {
        return kitsForEventName(event.getId());
    }

    @Override
    public Set<Class<? extends AnalyticsKit>> getAllKits() {
        return allKitClasses;
    }


    @Override
    public Set<Class<? extends AnalyticsKit>> kitsFor(SelectContentEvent event) {
        return kitsForEventName(event.getId());
    }

    // An event bound to one kit goes only to that kit; any other event goes to the kits without a bound event.
    Set<Class<? extends AnalyticsKit>> kitsForEventName(String eventName) {
        final String kitName = eventKitNames.get(eventName);
        // In that example, id "buy" yields {F} and id "home" yields {X}, so a bound kit gets none
        // of the unbound events.
        return kitName != null ? kitsByEventName.get(kitName) : kitsWithoutUniqueEvent;
    }
}
