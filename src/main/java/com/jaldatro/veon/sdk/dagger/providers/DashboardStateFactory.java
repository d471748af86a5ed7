/*
 * Supplies a SubscriptionTypeStore from AppModule.provideDashboardState, which takes no inputs and
 * constructs a new store on every call. Each get() therefore yields a separate instance unless the
 * caller caches it.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.veon.sdk.selfcare.dashboard.SubscriptionTypeStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DashboardStateFactory implements Factory<SubscriptionTypeStore> {
    private final AppModule module;

    @Override
    public SubscriptionTypeStore get() {
        return provideDashboardState();
    }

    public DashboardStateFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public SubscriptionTypeStore provideDashboardState() {
        // A null result here throws a NullPointerException from checkNotNull.
        return Preconditions.checkNotNull(
                module.provideDashboardState(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SubscriptionTypeStore> create(AppModule module) {
        return new DashboardStateFactory(module);
    }
}
