/*
 * Builds Retrofit service implementations, each backed by a new OkHttpClient. A public
 * createService overload chooses pinned or unpinned mode. getNewHttpClient sets redirects,
 * timeouts, interceptors and no cache, and enableTls12On adds a TLS 1.2 socket factory, a trust
 * manager and connection specs. The private createService then wraps the client in Retrofit with a
 * Jackson mapper and the RxJava call adapter. In pinned mode the trust manager comes from the
 * configuration's certificates and a CertificatePinner is added; otherwise the platform default
 * trust manager is used. Every member is static, and nothing is kept between calls.
 */
package com.jaldatro.veon.sdk.finance.psp.network;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;
import com.jaldatro.common.log.Logger;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public abstract class ApiServiceProvider {

    /**
     * Seconds, applied separately to the connect, read and write timeouts.
     */
    private static final int TIME_OUT = 100;
    static final String HEADER_CONTENT_TYPE = "Content-Type";
    static final String HEADER_CACHE_CONTROL = "Cache-Control";

    /**
     * Pinned variant: the client gets a CertificatePinner for the configuration's host pattern and
     * pin, and any TLS setup error ends in IllegalStateException.
     */
    public static <S> S createService(Class<S> serviceClass, Interceptor interceptor, String baseUrl, final CertificatePinnerConfiguration pinnerConfiguration) {
        return createService(serviceClass, getNewHttpClient(interceptor, pinnerConfiguration), baseUrl);
    }

    /**
     * Unpinned variant: passing null selects the platform trust manager, and TLS setup errors are
     * only logged.
     */
    public static <S> S createService(Class<S> serviceClass, Interceptor interceptor, String baseUrl) {
        return createService(serviceClass, getNewHttpClient(interceptor, null), baseUrl);
    }

    private static <S> S createService(Class<S> serviceClass, OkHttpClient httpClient, String baseUrl) {
        // Jackson reads and writes fields of any visibility and never uses getters or is-getters,
        // so models need no accessors. Dates use ISO 8601, and unknown JSON properties are skipped
        // instead of failing deserialization.
        ObjectMapper objectMapper = new ObjectMapper()
                .setDateFormat(new ISO8601DateFormat())
                .setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.NONE)
                .setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.NONE)
                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        // Retrofit rejects a base URL that does not end in '/'. The RxJava adapter lets service
        // methods return rx Observables, and the client passed in carries the interceptors and TLS
        // settings.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient)
                .build();

        return retrofit.create(serviceClass);
    }

    private static OkHttpClient.Builder enableTls12On(final OkHttpClient.Builder clientBuilder, final CertificatePinnerConfiguration pinnerConfiguration) {
        try {
            // Passing null key managers, trust managers and random source makes JSSE use its
            // defaults for each.
            final SSLContext sslContext = SSLContext.getInstance(TlsVersion.TLS_1_2.javaName());
            sslContext.init(null, null, null);
            if (pinnerConfiguration != null) {
                // CertificatePinner.Builder.add throws IllegalArgumentException if a pin lacks a
                // hash prefix such as sha256/, and the catch below handles that.
                final CertificatePinner certificatePinner = new CertificatePinner.Builder()
                        .add(pinnerConfiguration.getCertificatePattern(), pinnerConfiguration.getCertificatePin()).build();
                clientBuilder.certificatePinner(certificatePinner);
                // The trust manager passed with the socket factory is built only from the
                // configuration's certificates.
                clientBuilder.sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()), ApiServiceProvider.provideX509TrustManager(pinnerConfiguration));
            } else {
                // TlsSocketFactory limits every socket this factory creates to TLS 1.2.
                clientBuilder.sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()), ApiServiceProvider.provideX509TrustManager());
            }
            // MODERN_TLS narrowed to TLS 1.2 comes first in the list, and connectionSpecs replaces
            // OkHttp's default list with these three.
            final ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(
                    TlsVersion.TLS_1_2).build();

            final List<ConnectionSpec> specs = new ArrayList<>();
            specs.add(cs);
            specs.add(ConnectionSpec.COMPATIBLE_TLS);
            specs.add(ConnectionSpec.CLEARTEXT);

            clientBuilder.connectionSpecs(specs);

        } catch (final NoSuchAlgorithmException |
                KeyStoreException |
                KeyManagementException |
                CertificateException |
                IOException |
                IllegalArgumentException e) {
            // With a pin configuration, any of these errors aborts client creation. Without one,
            // the builder keeps only the settings made before the throw. For example, if
            // provideX509TrustManager() fails, no socket factory and no connection specs are set.
            Logger.exception(e, "OkHttpTLSCompat: Error while setting TLS 1.2");
            if (pinnerConfiguration != null) {
                throw new IllegalStateException("Unable to set up pinned TLS 1.2 client", e);
            }
        }
        return clientBuilder;
    }

    private static OkHttpClient getNewHttpClient(Interceptor interceptor, CertificatePinnerConfiguration pinnerConfiguration) {
        // No redirects are followed, so 3xx responses reach the caller as they are, and no HTTP
        // cache is used. Application interceptors run in the order added, so HeaderInterceptor
        // sets its headers before the caller's interceptor sees the request. LoggingInterceptor,
        // as a network interceptor, runs after both.
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .followRedirects(false)
                .followSslRedirects(false)
                .retryOnConnectionFailure(true)
                .cache((Cache) null)
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(new LoggingInterceptor())
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(interceptor);

        return enableTls12On(clientBuilder, pinnerConfiguration).build();
    }

    /**
     * init with a null KeyStore loads the platform's trusted CAs, and the first manager returned
     * is cast to X509TrustManager. Errors are logged and rethrown to enableTls12On.
     */
    private static X509TrustManager provideX509TrustManager() throws KeyStoreException, NoSuchAlgorithmException {
        try {
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (final NoSuchAlgorithmException | KeyStoreException e) {
            Logger.exception(e, "not trust manager available");
            throw e;
        }
    }

    /**
     * Builds a trust manager that trusts only the certificates read from the configuration's
     * stream.
     */
    private static X509TrustManager provideX509TrustManager(CertificatePinnerConfiguration pinnerConfiguration) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        try {
            // generateCertificates reads every certificate in the stream. An empty result is
            // rejected with IllegalArgumentException, which enableTls12On also catches.
            final Collection<? extends Certificate> certificates = CertificateFactory
                    .getInstance("X.509")
                    .generateCertificates(pinnerConfiguration.getCertificate());
            if (certificates.isEmpty()) {
                Logger.error("build: " + "empty certificates");
                throw new IllegalArgumentException("Invalid Cert Provided");
            }
            final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty in-memory store; setCertificateEntry on a store
            // that was never loaded throws KeyStoreException.
            keyStore.load(null, null);
            // Aliases are a running index, so a stream with two certificates gives entries 0 and
            // 1.
            int index = 0;
            for (final Certificate certificate : certificates) {
                keyStore.setCertificateEntry(Integer.toString(index++), certificate);
            }
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one X509TrustManager is required, so the value returned is unambiguous.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                Logger.error("build: " + "unexpected trust managers error");
                throw new IllegalArgumentException("unexpected trust managers error");
            }
            return (X509TrustManager) trustManagers[0];
        } catch (final IOException | CertificateException | NoSuchAlgorithmException | KeyStoreException e) {
            Logger.exception(e, "build: %s", e.getMessage());
            throw e;
        }
    }

    /**
     * Adds a JSON Content-Type and a no-cache Cache-Control to every request; header() replaces
     * any value the request already had under those names.
     */
    private static final class HeaderInterceptor implements Interceptor {

            @Override
            public Response intercept(final Interceptor.Chain chain) throws IOException {
                final Request request = chain.request();
                return chain.proceed(request.newBuilder()
                        .header(HEADER_CONTENT_TYPE, "application/json")
                        .header(HEADER_CACHE_CONTROL, "no-cache")
                        .build());
            }
    }
}
