/*
 * Each get() fetches a Scheduler from scopeProvider and asks AppModule for a new
 * DashboardRepository on it. AppModule.provideDashboardRepository takes this type of store for
 * DefaultDashboardSource. The source and any other user share state only if the caller hands both
 * the same cached instance.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * Supplies DashboardRepository, built by AppModule.provideDashboardStore from the Scheduler value of
 * scopeProvider.
 */
public final class DashboardStoreFactory implements Factory<DashboardRepository> {
    private final AppModule module;

    private final Provider<Scheduler> scopeProvider;

    @Override
    public DashboardRepository get() {
        return provideDashboardStore();
    }

    public DashboardStoreFactory(AppModule module, Provider<Scheduler> scopeProvider) {
        assert module != null;
        this.module = module;
        assert scopeProvider != null;
        this.scopeProvider = scopeProvider;
    }

    public DashboardRepository provideDashboardStore() {
        // scopeProvider must supply an rx.Scheduler, not the io.reactivex Scheduler that
        // AppModule.provideIdentityAuth takes.
        return Preconditions.checkNotNull(
                module.provideDashboardStore(scopeProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DashboardRepository> create(AppModule module,
                                                      Provider<Scheduler> scopeProvider) {
        return new DashboardStoreFactory(module, scopeProvider);
    }
}
