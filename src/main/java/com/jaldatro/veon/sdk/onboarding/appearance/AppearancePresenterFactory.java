/*
 * Dagger factory that builds an AppearanceViewModel from five stored providers: router, build
 * provider, identity repository, data source and an io.reactivex Scheduler. get delegates to
 * newInstance, which pulls one value from each provider per call. This factory therefore caches
 * nothing, and any sharing of those dependencies comes from how the providers themselves are
 * scoped. create is a static shorthand for the constructor.
 */
package com.jaldatro.veon.sdk.onboarding.appearance;

import com.jaldatro.veon.sdk.BuildProvider;

import com.solvarel.identity.IdentityRepository;

import io.reactivex.Scheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppearancePresenterFactory implements Factory<AppearanceViewModel> {

    /**
     * Supplies the AppearanceRouter that newInstance passes as the first constructor argument.
     */
    private final Provider<AppearanceRouter> presenterProvider;

    private final Provider<BuildProvider> buildProvider;

    private final Provider<IdentityRepository> identityProvider;

    private final Provider<AppearanceDataSource> dataSourceProvider;

    private final Provider<Scheduler> schedulerProvider;

    public AppearancePresenterFactory(Provider<AppearanceRouter> presenterProvider, Provider<BuildProvider> buildProvider, Provider<IdentityRepository> identityProvider, Provider<AppearanceDataSource> dataSourceProvider, Provider<Scheduler> schedulerProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider
        // surfaces later as a NullPointerException in newInstance.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert buildProvider != null;
        this.buildProvider = buildProvider;
        assert identityProvider != null;
        this.identityProvider = identityProvider;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public AppearanceViewModel get() {
        return newInstance();
    }

    public static Factory<AppearanceViewModel> create(Provider<AppearanceRouter> presenterProvider, Provider<BuildProvider> buildProvider, Provider<IdentityRepository> identityProvider, Provider<AppearanceDataSource> dataSourceProvider, Provider<Scheduler> schedulerProvider) {
        return new AppearancePresenterFactory(presenterProvider, buildProvider, identityProvider, dataSourceProvider, schedulerProvider);
    }

    /**
     * The argument order must match the AppearanceViewModel constructor: router, build provider,
     * identity repository, data source, then the scheduler typed Scheduler.
     */
    public AppearanceViewModel newInstance() {
        return new AppearanceViewModel(presenterProvider.get(), buildProvider.get(), identityProvider.get(), dataSourceProvider.get(), schedulerProvider.get());
    }

}
