package de.evlabex.paymentsdk.api.helper;

import okhttp3.OkHttpClient;

/**
 * TLS 1.2 is on by default from Android 5 (API 21), the app's minimum here, so the builder is
 * returned as it is.
 */
public final class Tls12Helper {

    private Tls12Helper() {
    }

    public static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder builder) {
        return builder;
    }
}
