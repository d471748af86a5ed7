/*
 * Dagger factory that builds a CountryRepository from an Android Context and a BuildProvider,
 * pulling both from their providers only when get() is called. Unlike the other factories it wraps
 * nothing in checkNotNull, since a constructor call cannot yield null.
 */
package com.jaldatro.veon.sdk.localisation.countries;

import android.content.Context;

import com.jaldatro.veon.sdk.BuildProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CountryRepositoryFactory implements Factory<CountryRepository> {
    private final Provider<Context> contextProvider;
    private final Provider<BuildProvider> buildProviderProvider;

    public CountryRepositoryFactory(Provider<Context> contextProvider,
            Provider<BuildProvider> buildProviderProvider) {
        // The assert statements only run when assertions are enabled; otherwise a null provider is
        // stored and the failure surfaces at get().
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert buildProviderProvider != null;
        this.buildProviderProvider = buildProviderProvider;
    }

    @Override
    public CountryRepository get() {
        return provideCountryRepository();
    }

    public static Factory<CountryRepository> create(Provider<Context> contextProvider,
            Provider<BuildProvider> buildProviderProvider) {
        return new CountryRepositoryFactory(contextProvider, buildProviderProvider);
    }

    public CountryRepository provideCountryRepository() {
        return new CountryRepository(contextProvider.get(), buildProviderProvider.get());
    }
}
