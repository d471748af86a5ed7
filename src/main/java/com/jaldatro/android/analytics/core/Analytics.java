/*
 * Fans every analytics call out to a set of backend kits, keyed by each kit's runtime class.
 * Builder collects the kits and an optional KitFilter, and build() pairs them, defaulting to a
 * filter that selects every kit. Each log method asks the filter which kit classes should get the
 * event and forwards the event to the kit stored under each class. Login uses the filter's full
 * set, and the user-property and session setters go straight to every kit. A process-wide instance
 * is installed once, by initialize or setInstance, and read back through getInstance.
 */
package com.jaldatro.android.analytics.core;

import com.jaldatro.android.analytics.core.events.CmsEvent;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.android.analytics.core.events.PurchaseEvent;
import com.jaldatro.android.analytics.core.events.ScreenEvent;
import com.jaldatro.android.analytics.core.events.SelectContentEvent;
import com.jaldatro.android.analytics.core.events.metrics.EventItem;
import com.jaldatro.android.analytics.core.events.metrics.EventParams;
import com.jaldatro.android.analytics.core.filter.AllKitsFilter;
import com.jaldatro.android.analytics.core.filter.KitFilter;
import com.jaldatro.common.checks.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Analytics implements AnalyticsKit {

    /**
     * Volatile so that a thread passing the unsynchronized null check in initialize or setInstance
     * sees a fully constructed object; the synchronized second check stops two threads from both
     * installing one.
     */
    private static volatile Analytics instance;

    /**
     * Keyed by getClass() of each kit, so the filter's classes must match the kits' runtime
     * classes exactly; a superclass or interface type is not found here.
     */
    private final Map<Class<? extends AnalyticsKit>, AnalyticsKit> kits;
    private final KitFilter filter;

    Analytics(Map<Class<? extends AnalyticsKit>, AnalyticsKit> kits,
              KitFilter filter,
              long sessionTimeout,
              long minimumSessionDuration) {
        this.kits = Preconditions.checkNotNull(kits, "kits");
        this.filter = Preconditions.checkNotNull(filter, "filter");

        // Runs after both fields are assigned because these setters iterate kits; the values reach
        // every kit regardless of the filter.
        setSessionTimeoutDuration(sessionTimeout);
        setMinimumSessionDuration(minimumSessionDuration);
    }

    /**
     * Throws until initialize or setInstance has stored an instance; it never builds one itself.
     */
    public static Analytics getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must Initialize Analytics before using getInstance().");
        }
        return instance;
    }

    /**
     * Only the first call builds the instance; later calls ignore their kits and return the
     * existing one, so initialize(kitB) after initialize(kitA) still logs to kitA.
     */
    public static Analytics initialize(AnalyticsKit... kits) {
        if (instance == null) {
            synchronized (Analytics.class) {
                if (instance == null) {
                    instance = new Builder().kits(kits).build();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the argument only if no instance exists yet and returns whichever instance is
     * current, which is not the argument when one was already set; passing null leaves the slot
     * empty.
     */
    public static Analytics setInstance(Analytics analytics) {
        if (instance == null) {
            synchronized (Analytics.class) {
                if (instance == null) {
                    instance = analytics;
                }
            }
        }
        return instance;
    }

    @Override
    public void logCmsEvent(CmsEvent event) {
        Preconditions.checkNotNull(event);
        // Every class in the returned set must be a key of kits, since kits.get returns null for
        // any other and the call on it then throws NullPointerException; an empty set means no kit
        // receives the event.
        final Set<Class<? extends AnalyticsKit>> targets = filter.kitsFor(event);
        if (!targets.isEmpty()) {
            for (Class<? extends AnalyticsKit> target : targets) {
                kits.get(target).logCmsEvent(event);
            }
        }
    }

    @Override
    public void logViewItem(ScreenEvent event) {
        Preconditions.checkNotNull(event);
        final Set<Class<? extends AnalyticsKit>> targets = filter.kitsFor(event);
        if (!targets.isEmpty()) {
            for (Class<? extends AnalyticsKit> target : targets) {
                kits.get(target).logViewItem(event);
            }
        }
    }

    @Override
    public void logPurchase(PurchaseEvent event) {
        Preconditions.checkNotNull(event);
        final Set<Class<? extends AnalyticsKit>> targets = filter.kitsFor(event);
        if (!targets.isEmpty()) {
            for (Class<? extends AnalyticsKit> target : targets) {
                kits.get(target).logPurchase(event);
            }
        }
    }

    @Override
    public void logLogin() {
        // Login carries no event to route on, so it goes to the filter's full set rather than to a
        // per-event selection.
        final Set<Class<? extends AnalyticsKit>> targets = filter.getAllKits();

        if (!targets.isEmpty()) {
            for (Class<? extends AnalyticsKit> target : targets) {
                kits.get(target).logLogin();
            }
        }
    }

    @Override
    public void logVoiceCall(EventParams params) {
        Preconditions.checkNotNull(params);
        final Set<Class<? extends AnalyticsKit>> targets = filter.kitsFor(params);
        if (!targets.isEmpty()) {
            for (Class<? extends AnalyticsKit> target : targets) {
                kits.get(target).logVoiceCall(params);
            }
        }
    }

    @Override
    public void logVoiceCallFeedback(EventItem eventItem) {
        Preconditions.checkNotNull(eventItem);
        final Set<Class<? extends AnalyticsKit>> targets = filter.kitsFor(eventItem);
        if (!targets.isEmpty()) {
            for (Class<? extends AnalyticsKit> target : targets) {
                kits.get(target).logVoiceCallFeedback(eventItem);
            }
        }
    }

    @Override
    public void logItemSelection(SelectContentEvent event) {
        Preconditions.checkNotNull(event);
        final Set<Class<? extends AnalyticsKit>> targets = filter.kitsFor(event);
        if (!targets.isEmpty()) {
            for (Class<? extends AnalyticsKit> target : targets) {
                kits.get(target).logItemSelection(event);
            }
        }
    }

    @Override
    public void logContentSelection(ClickEvent event) {
        Preconditions.checkNotNull(event);
        final Set<Class<? extends AnalyticsKit>> targets = filter.kitsFor(event);
        if (!targets.isEmpty()) {
            for (Class<? extends AnalyticsKit> target : targets) {
                kits.get(target).logContentSelection(event);
            }
        }
    }


    /**
     * value is not checked and may be null; it is handed to every kit as is, with no filtering.
     */
    @Override
    public void setUserProperty(String key, String value) {
        Preconditions.checkNotNull(key, "key");

        if (!kits.isEmpty()) {
            for (AnalyticsKit kit : kits.values()) {
                kit.setUserProperty(key, value);
            }
        }
    }

    @Override
    public void setMinimumSessionDuration(long duration) {

        if (!kits.isEmpty()) {
            for (AnalyticsKit kit : kits.values()) {
                kit.setMinimumSessionDuration(duration);
            }
        }
    }

    @Override
    public void setSessionTimeoutDuration(long duration) {
        if (!kits.isEmpty()) {
            for (AnalyticsKit kit : kits.values()) {
                kit.setSessionTimeoutDuration(duration);
            }
        }
    }

    /**
     * Starts from the AnalyticsDefaults durations; kits and filter can each be set at most once
     * per builder.
     */
    public static class Builder {
        private long minimumSessionDuration;
        private long sessionTimeout;
        private AnalyticsKit[] kitArray;
        private KitFilter kitFilter;

        public Builder() {
            sessionTimeout = AnalyticsDefaults.sessionTimeout;
            minimumSessionDuration = AnalyticsDefaults.minimumSessionDuration;
        }

        /**
         * Two kits of the same class share a key, so the later one replaces the earlier; kits(a1,
         * a2) with both of class A leaves only a2 in the map.
         */
        private static Map<Class<? extends AnalyticsKit>, AnalyticsKit> toKitMap(
                Collection<? extends AnalyticsKit> kits) {

            Map<Class<? extends AnalyticsKit>, AnalyticsKit> kitMap = new HashMap<>(kits.size());
            for (AnalyticsKit kit : kits) {
                kitMap.put(kit.getClass(), kit);
            }

            return kitMap;
        }

        /**
         * A second call throws IllegalStateException even if the first passed an empty array; the
         * array is kept by reference, not copied.
         */
        public Builder kits(AnalyticsKit... kits) {
            Preconditions.checkNotNull(kits);
            if (kitArray != null) {
                throw new IllegalStateException("Kits already set.");
            }
            kitArray = kits;
            return this;
        }

        public Builder filter(KitFilter filter) {
            Preconditions.checkNotNull(filter);
            if (kitFilter != null) {
                throw new IllegalStateException("Filter already set.");
            }
            kitFilter = filter;
            return this;
        }

        public Analytics build() {
            List<? extends AnalyticsKit> kitList;

            // With no kits, build() yields an empty map and an AllKitsFilter over an empty list,
            // so every call reaches nothing.
            if (kitArray == null) {
                kitList = new ArrayList<>();
            } else {
                kitList = Arrays.asList(kitArray);
            }

            final KitFilter filter;
            // Without a filter every kit gets every event; a custom filter must name classes equal
            // to these kits' getClass() values.
            if (kitFilter == null) {
                filter = new AllKitsFilter(kitList);
            } else {
                filter = kitFilter;
            }

            return new Analytics(toKitMap(kitList), filter, sessionTimeout, minimumSessionDuration);
        }

    }
}
