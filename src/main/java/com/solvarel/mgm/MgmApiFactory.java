/*
 * Supplies the MgmApiService by handing the provider's Retrofit to MgmModule.provideMgmApi.
 */
package com.solvarel.mgm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MgmApiFactory implements Factory<MgmApiService> {
    private final MgmModule module;

    private final Provider<Retrofit> retrofitProvider;

    public MgmApiFactory(MgmModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public MgmApiService get() {
        return newInstance();
    }

    public MgmApiService newInstance() {
        // The module wraps Retrofit in a new MgmApiServiceImpl, which creates its MgmApi proxy
        // once, so each get builds a new service and proxy; a null result throws instead.
        return Preconditions.checkNotNull(module.provideMgmApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MgmApiService> create(MgmModule module, Provider<Retrofit> retrofitProvider) {
        return new MgmApiFactory(module, retrofitProvider);
    }
}
