/*
 * On every get(), collects eleven values from its providers and passes them to
 * OkHttpModule.provideOkHttpClient in constructor order. The values are two Long timeouts, an
 * okhttp3.Authenticator, six plain Interceptors, an HttpLoggingInterceptor and a
 * CertificateSource. The six Interceptor providers share one type, so only their position tells
 * them apart. Swapping two of them still compiles but changes which interceptor fills which slot.
 * Each get() fetches every dependency again and calls the module again unless a provider or caller
 * caches.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.veon.sdk.retrofit.ssl.CertificateSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final OkHttpModule module;

    private final Provider<Long> connectTimeoutProvider;

    private final Provider<Long> readTimeoutProvider;

    /**
     * Despite the name, this supplies an okhttp3.Authenticator, the third argument to
     * provideOkHttpClient.
     */
    private final Provider<okhttp3.Authenticator> cacheProvider;

    /**
     * The six fields from here down are all Provider<Interceptor>. They are passed in the order
     * declared, and that order alone matches each one to its parameter in OkHttpModule.
     */
    private final Provider<Interceptor> interceptorProvider;

    private final Provider<Interceptor> authInterceptorProvider;

    private final Provider<Interceptor> retryInterceptorProvider;

    private final Provider<Interceptor> headerInterceptorProvider;

    private final Provider<Interceptor> errorInterceptorProvider;

    private final Provider<Interceptor> networkInterceptorProvider;

    /**
     * The logging interceptor has its own type, HttpLoggingInterceptor, so it cannot be mixed up
     * with the six plain interceptors.
     */
    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    /**
     * Despite the name, this yields a CertificateSource and is passed last.
     * AppModule.provideRetrofitService is one method that builds this type, from
     * EnvironmentConfig.getRetrofitConfig.
     */
    private final Provider<CertificateSource> tokenProvider;

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient();
    }

    public OkHttpClientFactory(OkHttpModule module,
                               Provider<Long> connectTimeoutProvider,
                               Provider<Long> readTimeoutProvider,
                               Provider<okhttp3.Authenticator> cacheProvider,
                               Provider<Interceptor> interceptorProvider,
                               Provider<Interceptor> authInterceptorProvider,
                               Provider<Interceptor> retryInterceptorProvider,
                               Provider<Interceptor> headerInterceptorProvider,
                               Provider<Interceptor> errorInterceptorProvider,
                               Provider<Interceptor> networkInterceptorProvider,
                               Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
                               Provider<CertificateSource> tokenProvider) {
        // With assertions disabled none of these null checks run, and a missing provider only
        // shows up as a NullPointerException inside provideOkHttpClient.
        assert module != null;
        this.module = module;
        assert connectTimeoutProvider != null;
        this.connectTimeoutProvider = connectTimeoutProvider;
        assert readTimeoutProvider != null;
        this.readTimeoutProvider = readTimeoutProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
        assert interceptorProvider != null;
        this.interceptorProvider = interceptorProvider;
        assert authInterceptorProvider != null;
        this.authInterceptorProvider = authInterceptorProvider;
        assert retryInterceptorProvider != null;
        this.retryInterceptorProvider = retryInterceptorProvider;
        assert headerInterceptorProvider != null;
        this.headerInterceptorProvider = headerInterceptorProvider;
        assert errorInterceptorProvider != null;
        this.errorInterceptorProvider = errorInterceptorProvider;
        assert networkInterceptorProvider != null;
        this.networkInterceptorProvider = networkInterceptorProvider;
        assert loggingInterceptorProvider != null;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        assert tokenProvider != null;
        this.tokenProvider = tokenProvider;
    }

    public OkHttpClient provideOkHttpClient() {
        // Java evaluates the arguments left to right, so the timeout providers run first and
        // tokenProvider runs last. If any provider throws, the module is never called and later
        // providers are skipped. A null client from the module is rejected by checkNotNull.
        return Preconditions.checkNotNull(
                module.provideOkHttpClient(
                        connectTimeoutProvider.get(),
                        readTimeoutProvider.get(),
                        cacheProvider.get(),
                        interceptorProvider.get(),
                        authInterceptorProvider.get(),
                        retryInterceptorProvider.get(),
                        headerInterceptorProvider.get(),
                        errorInterceptorProvider.get(),
                        networkInterceptorProvider.get(),
                        loggingInterceptorProvider.get(),
                        tokenProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(OkHttpModule module,
                                    Provider<Long> connectTimeoutProvider,
                                    Provider<Long> readTimeoutProvider,
                                    Provider<okhttp3.Authenticator> cacheProvider,
                                    Provider<Interceptor> interceptorProvider,
                                    Provider<Interceptor> authInterceptorProvider,
                                    Provider<Interceptor> retryInterceptorProvider,
                                    Provider<Interceptor> headerInterceptorProvider,
                                    Provider<Interceptor> errorInterceptorProvider,
                                    Provider<Interceptor> networkInterceptorProvider,
                                    Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
                                    Provider<CertificateSource> tokenProvider) {
        // create only forwards to the constructor in the same parameter order. A new provider must
        // be added to both signatures and to the provideOkHttpClient call.
        return new OkHttpClientFactory(module,
                connectTimeoutProvider,
                readTimeoutProvider,
                cacheProvider,
                interceptorProvider,
                authInterceptorProvider,
                retryInterceptorProvider,
                headerInterceptorProvider,
                errorInterceptorProvider,
                networkInterceptorProvider,
                loggingInterceptorProvider,
                tokenProvider);
    }
}
