/*
 * Builds TokenManagementApi through NetworkModule.createTokenManagementApi from seven inputs: two
 * Long timeouts, one Interceptor, an HttpLoggingInterceptor, the base HttpUrl, a Converter.Factory
 * and a CallAdapter.Factory. Unlike RetrofitFactory it takes no OkHttpClient, and instead receives
 * the timeouts and interceptors directly. It passes one plain Interceptor, where
 * OkHttpClientFactory passes six. Every get() fetches all seven values again and calls the module
 * again.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.veon.sdk.retrofit.TokenManagementApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;

public final class TokenManagementApiFactory implements Factory<TokenManagementApi> {
    private final NetworkModule module;

    private final Provider<Long> connectTimeoutProvider;

    private final Provider<Long> readTimeoutProvider;

    /**
     * Despite its name, this yields a single okhttp3.Interceptor, not a client. It is the third
     * argument to createTokenManagementApi.
     */
    private final Provider<Interceptor> clientProvider;

    private final Provider<HttpLoggingInterceptor> loggingProvider;

    /**
     * The base URL, converter and call adapter have the same types RetrofitFactory takes, so the
     * same bindings can serve both.
     */
    private final Provider<HttpUrl> baseUrlProvider;

    private final Provider<Converter.Factory> converterProvider;

    private final Provider<CallAdapter.Factory> callAdapterProvider;

    @Override
    public TokenManagementApi get() {
        return provideTokenManagementApi();
    }

    public TokenManagementApiFactory(NetworkModule module,
                                     Provider<Long> connectTimeoutProvider,
                                     Provider<Long> readTimeoutProvider,
                                     Provider<Interceptor> clientProvider,
                                     Provider<HttpLoggingInterceptor> loggingProvider,
                                     Provider<HttpUrl> baseUrlProvider,
                                     Provider<Converter.Factory> converterProvider,
                                     Provider<CallAdapter.Factory> callAdapterProvider) {
        // These asserts only run when the JVM's assertion flag is on. Without it a null provider
        // is kept and fails at the first get().
        assert module != null;
        this.module = module;
        assert connectTimeoutProvider != null;
        this.connectTimeoutProvider = connectTimeoutProvider;
        assert readTimeoutProvider != null;
        this.readTimeoutProvider = readTimeoutProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
        assert loggingProvider != null;
        this.loggingProvider = loggingProvider;
        assert baseUrlProvider != null;
        this.baseUrlProvider = baseUrlProvider;
        assert converterProvider != null;
        this.converterProvider = converterProvider;
        assert callAdapterProvider != null;
        this.callAdapterProvider = callAdapterProvider;
    }

    public TokenManagementApi provideTokenManagementApi() {
        // The arguments evaluate left to right in constructor order. connectTimeoutProvider and
        // readTimeoutProvider are both Provider<Long>, so swapping them would compile yet exchange
        // the two timeouts. If they come from AppModule's connectTimeout and readTimeout, both
        // equal 100, so such a swap would not show up.
        return Preconditions.checkNotNull(
                module.createTokenManagementApi(
                        connectTimeoutProvider.get(),
                        readTimeoutProvider.get(),
                        clientProvider.get(),
                        loggingProvider.get(),
                        baseUrlProvider.get(),
                        converterProvider.get(),
                        callAdapterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TokenManagementApi> create(NetworkModule module,
                                                     Provider<Long> connectTimeoutProvider,
                                                     Provider<Long> readTimeoutProvider,
                                                     Provider<Interceptor> clientProvider,
                                                     Provider<HttpLoggingInterceptor> loggingProvider,
                                                     Provider<HttpUrl> baseUrlProvider,
                                                     Provider<Converter.Factory> converterProvider,
                                                     Provider<CallAdapter.Factory> callAdapterProvider) {
        // Forwards the providers in the same order as the constructor.
        return new TokenManagementApiFactory(module,
                connectTimeoutProvider,
                readTimeoutProvider,
                clientProvider,
                loggingProvider,
                baseUrlProvider,
                converterProvider,
                callAdapterProvider);
    }
}
