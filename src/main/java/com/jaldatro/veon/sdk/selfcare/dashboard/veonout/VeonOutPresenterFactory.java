/*
 * Builds VeonOutPresenter instances for Dagger from three providers: the repository, the data
 * fetcher and LinesRepository. Each get call pulls a value from every provider and constructs a
 * new presenter, so whether instances are shared depends only on the providers.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.veonout;

import com.solvarel.veon.common.lines.LinesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VeonOutPresenterFactory
implements Factory<VeonOutPresenter> {
    private final Provider<VeonOutRepository> repositoryProvider;
    private final Provider<VeonOutDataFetcher> fetchUseCaseProvider;
    private final Provider<LinesRepository> linesRepositoryProvider;

    public VeonOutPresenterFactory(Provider<VeonOutRepository> provider, Provider<VeonOutDataFetcher> provider2, Provider<LinesRepository> provider3) {
        // These asserts only run when the JVM has assertions enabled; otherwise a null provider
        // surfaces later, at the first get call.
        assert (provider != null);
        this.repositoryProvider = provider;
        assert (provider2 != null);
        this.fetchUseCaseProvider = provider2;
        assert (provider3 != null);
        this.linesRepositoryProvider = provider3;
    }

    @Override
    public VeonOutPresenter get() {
        return new VeonOutPresenter(this.repositoryProvider.get(), this.fetchUseCaseProvider.get(), this.linesRepositoryProvider.get());
    }

    public static Factory<VeonOutPresenter> create(Provider<VeonOutRepository> provider, Provider<VeonOutDataFetcher> provider2, Provider<LinesRepository> provider3) {
        return new VeonOutPresenterFactory(provider, provider2, provider3);
    }
}
