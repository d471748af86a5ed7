/*
 * Dagger factory that builds a BreakdownPresenter. On each call it pulls a LinesRepository and a
 * DashboardSource from the two providers it holds. Both get() and the static create() lead to
 * provide(), so every request builds a new presenter from whatever the providers return at that
 * moment.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.breakdown;

import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DashboardFactory implements Factory {
    private final Provider<LinesRepository> lineProvider;
    private final Provider<DashboardSource> dashboardProvider;

    @Override
    public Object get() {
        return provide();
    }

    public DashboardFactory(Provider<LinesRepository> provider, Provider<DashboardSource> dashboard) {
        // These null checks are Java asserts and only run when assertions are enabled at runtime.
        assert provider != null;
        this.lineProvider = provider;
        assert dashboard != null;
        this.dashboardProvider = dashboard;
    }

    public BreakdownPresenter provide() {
        return new BreakdownPresenter(lineProvider.get(), dashboardProvider.get());
    }

    public static Factory<BreakdownPresenter> create(Provider<LinesRepository> provider, Provider<DashboardSource> dashboard) {
        return new DashboardFactory(provider, dashboard);
    }
}
