/*
 * Supplies the CertificateSource by reading the EnvironmentConfig from environmentProvider and
 * returning its retrofit config through AppModule.provideRetrofitService. OkHttpClientFactory
 * takes a Provider<CertificateSource> as its last dependency, so this factory is one way to supply
 * that value.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.veon.sdk.dagger.environment.EnvironmentConfig;
import com.jaldatro.veon.sdk.retrofit.ssl.CertificateSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RetrofitServiceFactory implements Factory<CertificateSource> {
    private final AppModule module;

    private final Provider<EnvironmentConfig> environmentProvider;

    @Override
    public CertificateSource get() {
        return provideRetrofitService();
    }

    public RetrofitServiceFactory(AppModule module,
                                  Provider<EnvironmentConfig> environmentProvider) {
        assert module != null;
        this.module = module;
        assert environmentProvider != null;
        this.environmentProvider = environmentProvider;
    }

    public CertificateSource provideRetrofitService() {
        // The environment is fetched again on each call, so if environmentProvider starts
        // returning a different EnvironmentConfig, the next get() follows it.
        return Preconditions.checkNotNull(
                module.provideRetrofitService(environmentProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CertificateSource> create(AppModule module, Provider<EnvironmentConfig> environmentProvider) {
        return new RetrofitServiceFactory(module, environmentProvider);
    }
}
