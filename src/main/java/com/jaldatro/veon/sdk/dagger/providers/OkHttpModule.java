/*
 * Builds the main OkHttpClient and the parts it is made from, and keeps no state.
 * provideOkHttpClient sets timeouts in seconds, the token Authenticator, six application
 * interceptors in a fixed order and a logging network interceptor. It then pins the certificate
 * from CertificateSource and installs a matching TLS socket factory. The other methods each wrap
 * one dependency in a new interceptor, authenticator or logger.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import android.content.Context;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.session.TokenStorage;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;
import com.jaldatro.veon.sdk.onboarding.endpoint.EndpointSource;
import com.jaldatro.veon.sdk.retrofit.AuthorizationInterceptor;
import com.jaldatro.veon.sdk.retrofit.InstallationIdInterceptor;
import com.jaldatro.veon.sdk.retrofit.TokenAuthenticator;
import com.jaldatro.veon.sdk.retrofit.TokenManagementApi;
import com.jaldatro.veon.sdk.retrofit.LanguageInterceptor;
import com.jaldatro.veon.sdk.retrofit.interceptor.DynamicUrlInterceptor;
import com.jaldatro.veon.sdk.retrofit.interceptor.UserAgentInterceptor;
import com.jaldatro.veon.sdk.retrofit.ssl.CertificateSource;
import com.jaldatro.veon.sdk.retrofit.ssl.TrustManagers;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Authenticator;
import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpModule {

    // Pins the configured certificate and installs a TLS socket factory backed by the matching trust manager.
    private static void configureCertificatePinning(CertificateSource certificatePin, OkHttpClient.Builder okHttpClientBuilder) {
        Logger.info("certificatePattern %s certificatePin: %s", certificatePin.getCertificatePattern(), certificatePin.getCertificatePin());
        // The pinner is set regardless of the TLS setup below, so pin checks still apply when the
        // custom socket factory cannot be installed.
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add(certificatePin.getCertificatePattern(), certificatePin.getCertificatePin())
                .build();
        okHttpClientBuilder.certificatePinner(certificatePinner);

        X509TrustManager trustManager = TrustManagers.buildTrustManager(certificatePin);

        // A failure to get a TLS SSLContext is logged, not thrown. The method then only warns and
        // leaves OkHttp's default socket factory in place.
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            Logger.error(e);
        }

        if (sslContext != null) {
            SSLSocketFactory sslSocketFactory = null;
            try {
                // Null key managers and a null SecureRandom make SSLContext use its defaults. Only
                // the trust manager from TrustManagers is supplied, so server chains are checked
                // against it.
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (KeyManagementException e) {
                Logger.error(e);
            }

            // OkHttp needs the socket factory and its trust manager together. If either is null,
            // the builder keeps the platform defaults and a warning is logged. For example, after
            // a KeyManagementException the log reads "sslSocketFactory null true trustManager null
            // false".
            if (sslSocketFactory != null && trustManager != null) {
                okHttpClientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
                Logger.info("okHttpClient configured w/ certificate pinning");
            } else {
                Logger.warn("sslSocketFactory null %b trustManager null %b", sslSocketFactory == null, trustManager == null);
            }
        } else {
            Logger.warn("sslContext null");
        }
    }

    OkHttpClient provideOkHttpClient(long connectTimeout,
                          long readTimeout,
                          Authenticator authInterceptor,
                          Interceptor identity,
                          Interceptor header,
                          Interceptor onboarding,
                          Interceptor installation,
                          Interceptor context,
                          Interceptor device,
                          HttpLoggingInterceptor logging,
                          CertificateSource certificatePin) {

        // Application interceptors run in the order added: onboarding, context, identity, header,
        // device, installation, each seeing the request as the previous one left it. OkHttp
        // consults the authenticator when a response is 401. A readTimeout of 30 means 30 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .authenticator(authInterceptor)
                .addInterceptor(onboarding)
                .addInterceptor(context)
                .addInterceptor(identity)
                .addInterceptor(header)
                .addInterceptor(device)
                .addInterceptor(installation);
        // At the network level, logging records the request after all six application interceptors
        // have changed it.
        builder.addNetworkInterceptor(logging);

        // Pinning and the socket factory are set on the builder before build, so the returned
        // client carries them.
        configureCertificatePinning(certificatePin, builder);

        return builder.build();
    }

    /**
     * Each call wraps the given TokenStorage in a new AuthorizationInterceptor.
     */
    Interceptor provideIdentityInterceptor(TokenStorage store) {
        return new AuthorizationInterceptor(store);
    }

    /**
     * Despite the method name, this returns an InstallationIdInterceptor built on the
     * PreferenceStore.
     */
    Interceptor provideSdkHeaderInterceptor(PreferenceStore store) {
        return new InstallationIdInterceptor(store);
    }

    Authenticator provideTokenAuthInterceptor(IdentityRepository identityRepository, TokenStorage tokenStorage, TokenManagementApi tokenManagementApi) {
        return new TokenAuthenticator(identityRepository, tokenStorage, tokenManagementApi);
    }

    Interceptor provideOnboardingInterceptor(EndpointSource endpointSource) {
        return new DynamicUrlInterceptor(endpointSource);
    }

    /**
     * This method returns the LanguageInterceptor, and provideDeviceInterceptor below returns the
     * UserAgentInterceptor. Both are built from a Context.
     */
    Interceptor provideContextInterceptor(Context context) {
        return new LanguageInterceptor(context);
    }

    Interceptor provideDeviceInterceptor(Context context) {
        return new UserAgentInterceptor(context);
    }

    /**
     * Level BASIC logs request and response lines only, without headers or bodies, all sent to the
     * logger from provideLogger.
     */
    HttpLoggingInterceptor provideLoggingInterceptor(HttpLoggingInterceptor.Logger logger) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return loggingInterceptor;
    }

    HttpLoggingInterceptor.Logger provideLogger() {
        // Each line the interceptor emits becomes one Logger.debug call.
        return new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.debug(message);
            }
        };
    }

}
