/*
 * Builds Retrofit by passing four values to NetworkModule.createRetrofit: the base HttpUrl, a
 * Converter.Factory, a CallAdapter.Factory and the OkHttpClient. These types match what
 * HttpUrlFactory, ConverterFactoryProvider, CallAdapterFactoryProvider and OkHttpClientFactory
 * supply. Wired to those factories, one Retrofit request pulls the whole network chain. AppModule
 * hands the resulting Retrofit to retrofit.create for IdentityApi, VeonOutApi, LineApi and
 * DashboardApi.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;

    private final Provider<HttpUrl> baseUrlProvider;

    private final Provider<Converter.Factory> converterProvider;

    private final Provider<CallAdapter.Factory> callAdapterProvider;

    private final Provider<OkHttpClient> clientProvider;

    @Override
    public Retrofit get() {
        return provideRetrofit();
    }

    public RetrofitFactory(NetworkModule module,
                           Provider<HttpUrl> baseUrlProvider,
                           Provider<Converter.Factory> converterProvider,
                           Provider<CallAdapter.Factory> callAdapterProvider,
                           Provider<OkHttpClient> clientProvider) {
        assert module != null;
        this.module = module;
        assert baseUrlProvider != null;
        this.baseUrlProvider = baseUrlProvider;
        assert converterProvider != null;
        this.converterProvider = converterProvider;
        assert callAdapterProvider != null;
        this.callAdapterProvider = callAdapterProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
    }

    public Retrofit provideRetrofit() {
        // Each get() fetches all four dependencies again in this order. With OkHttpClientFactory
        // behind clientProvider, each Retrofit request also causes a new provideOkHttpClient call
        // unless something caches.
        return Preconditions.checkNotNull(
                module.createRetrofit(
                        baseUrlProvider.get(),
                        converterProvider.get(),
                        callAdapterProvider.get(),
                        clientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(NetworkModule module,
                                           Provider<HttpUrl> baseUrlProvider,
                                           Provider<Converter.Factory> converterProvider,
                                           Provider<CallAdapter.Factory> callAdapterProvider,
                                           Provider<OkHttpClient> clientProvider) {
        // The parameter order mirrors the constructor, so both must change together.
        return new RetrofitFactory(module,
                baseUrlProvider,
                converterProvider,
                callAdapterProvider,
                clientProvider);
    }
}
