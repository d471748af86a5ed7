/*
 * Supplies VeonOutDataFetcher by fetching the lines repository, the VeonOut state and the loader
 * from their providers and passing them to VeonOutFactory.createVeonOut. The loader built by
 * AppModule.provideVeonOutRepository also takes a VeonOutRepository. The fetcher and loader
 * therefore share one VeonOutRepository only if stateProvider returns the same instance the loader
 * was given.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutDataFetcher;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutDataLoader;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VeonOutProvider implements Factory<VeonOutDataFetcher> {
    private final VeonOutFactory module;

    private final Provider<LinesRepository> linesProvider;

    private final Provider<VeonOutRepository> stateProvider;

    private final Provider<VeonOutDataLoader> repositoryProvider;

    @Override
    public VeonOutDataFetcher get() {
        return provideVeonOut();
    }

    public VeonOutProvider(VeonOutFactory module,
                           Provider<LinesRepository> linesProvider,
                           Provider<VeonOutRepository> stateProvider,
                           Provider<VeonOutDataLoader> repositoryProvider) {
        assert module != null;
        this.module = module;
        assert linesProvider != null;
        this.linesProvider = linesProvider;
        assert stateProvider != null;
        this.stateProvider = stateProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    public VeonOutDataFetcher provideVeonOut() {
        // The providers are called in argument order: lines, then state, then loader. A null
        // fetcher from the module throws a NullPointerException through checkNotNull.
        return Preconditions.checkNotNull(
                module.createVeonOut(linesProvider.get(), stateProvider.get(), repositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<VeonOutDataFetcher> create(
            VeonOutFactory module,
            Provider<LinesRepository> linesProvider,
            Provider<VeonOutRepository> stateProvider,
            Provider<VeonOutDataLoader> repositoryProvider) {
        // Each create call gives a new VeonOutProvider. It keeps no cache of its own, so each
        // get() builds another fetcher through createVeonOut.
        return new VeonOutProvider(module, linesProvider, stateProvider, repositoryProvider);
    }
}
