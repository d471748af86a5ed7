/*
 * Builds the OkHttpClient for the socket connection. Each call makes a new client with a BASIC
 * logging interceptor, fixed timeouts and the ping interval from the connection options. It then
 * registers a BouncyCastle security provider for the whole process, trying the Android-bundled
 * class name if the standard one cannot be loaded. Last, it installs the default SSL socket
 * factory together with the platform trust manager.
 */
package com.solvarel.network.socket;

import com.solrevik.button.websocket.WebsocketManager;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.log.Logger;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientFactory {

    public static OkHttpClient createClient(WebsocketManager.ConnectionOptions params) {
        Preconditions.checkNotBlank(params, "params");

        // Routes OkHttp's log lines to Logger.debug; BASIC records request and response lines
        // only, not headers or bodies.
        HttpLoggingInterceptor interceptor =
                new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Logger.debug("OkHttpClient: %s", message);
                    }
                });
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Connect 35 s, read 90 s, write 30 s; pingInterval is read from params in milliseconds,
        // and 0 leaves pings off.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(35000, TimeUnit.MILLISECONDS)
                .readTimeout(90000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .pingInterval(params.pingInterval, TimeUnit.MILLISECONDS);

        // Security.addProvider appends at lowest priority and skips a name already installed, so
        // repeated calls add nothing twice; each reflection failure falls to the Android class.
        try {
            Security.addProvider((Provider)
                    Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider").newInstance());
        } catch (InstantiationException e) {
            addFallbackProvider(e);
        } catch (IllegalAccessException e) {
            addFallbackProvider(e);
        } catch (ClassNotFoundException e) {
            addFallbackProvider(e);
        }

        // The factory alone works only where OkHttp can read the trust manager out of it (Android); with the
        // system's trust manager beside it the client builds on any platform.
        SSLSocketFactory sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        builder.sslSocketFactory(sslSocketFactory, systemTrustManager());

        return builder.build();
    }

    /**
     * A null KeyStore makes the factory load the platform's default trust store; the first manager
     * is taken as the X509 one, and a GeneralSecurityException aborts createClient as
     * IllegalStateException.
     */
    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Failure here is only logged, and the client is still built without the extra provider.
     */
    private static void addFallbackProvider(Exception e) {
        Logger.warn(e, "Trying BouncyCastle");
        try {
            Security.addProvider((Provider)
                    Class.forName("com.android.org.bouncycastle.jce.provider.BouncyCastleProvider").newInstance());
        } catch (InstantiationException e1) {
            Logger.info(e1);
        } catch (IllegalAccessException e1) {
            Logger.info(e1);
        } catch (ClassNotFoundException e1) {
            Logger.info(e1);
        }
    }
}
