/*
 * Dagger factory for AnalyticsKit: every get calls the module's provideAnalytics, caches nothing,
 * and rejects a null result via Preconditions.checkNotNull.
 */
package com.solvarel.di;

import com.jaldatro.android.analytics.core.AnalyticsKit;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

public final class AnalyticsProviderFactory implements Factory<AnalyticsKit> {
    private final AnalyticsProvider module;

    public AnalyticsProviderFactory(AnalyticsProvider module) {
        // The assert runs only when assertions are enabled, so otherwise a null module can be
        // stored here.
        assert module != null;
        this.module = module;
    }

    @Override
    public AnalyticsKit get() {
        return provide();
    }

    public AnalyticsKit provide() {
        return Preconditions.checkNotNull(module.provideAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AnalyticsKit> create(AnalyticsProvider module) {
        return new AnalyticsProviderFactory(module);
    }
}
