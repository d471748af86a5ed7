/*
 * Dagger-style factory that builds a new ConsentsPresenter on each request, taking each dependency
 * from its provider at that moment.
 */
package com.jaldatro.veon.sdk.consents;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.veon.common.lines.LinesRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ConsentsPresenterFactory implements Factory<ConsentsPresenter> {
    private final Provider<ConsentsService> serviceProvider;

    private final Provider<LinesRepository> linesRepositoryProvider;

    private final Provider<IdentityRepository> identityRepositoryProvider;

    public ConsentsPresenterFactory(Provider<ConsentsService> serviceProvider,
                                    Provider<LinesRepository> linesRepositoryProvider,
                                    Provider<IdentityRepository> identityRepositoryProvider) {
        // These asserts run only when assertions are enabled. The presenter constructor still
        // checks the values the providers return.
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
        assert linesRepositoryProvider != null;
        this.linesRepositoryProvider = linesRepositoryProvider;
        assert identityRepositoryProvider != null;
        this.identityRepositoryProvider = identityRepositoryProvider;
    }

    @Override
    public ConsentsPresenter get() {
        // Calls newInstance directly, so nothing is cached and every get returns a new presenter.
        return newInstance();
    }

    public ConsentsPresenter newInstance() {
        return new ConsentsPresenter(
                serviceProvider.get(),
                linesRepositoryProvider.get(),
                identityRepositoryProvider.get());
    }

    /**
     * Returns the factory typed as Factory, for code that only needs get.
     */
    public static Factory<ConsentsPresenter> create(Provider<ConsentsService> serviceProvider,
                                                    Provider<LinesRepository> linesRepositoryProvider,
                                                    Provider<IdentityRepository> identityRepositoryProvider) {
        return new ConsentsPresenterFactory(serviceProvider,
                linesRepositoryProvider,
                identityRepositoryProvider);
    }

}
