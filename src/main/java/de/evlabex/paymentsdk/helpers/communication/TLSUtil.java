package de.evlabex.paymentsdk.helpers.communication;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public final class TLSUtil {

    private TLSUtil() {
    }

    /**
     * Whether the device's default TLS stack supports TLS 1.2 (wallet-redirect payments need it).
     */
    public static boolean isTLS12Enabled() {
        try {
            for (String protocol : SSLContext.getDefault().getSupportedSSLParameters().getProtocols()) {
                if ("TLSv1.2".equals(protocol)) {
                    return true;
                }
            }
        } catch (NoSuchAlgorithmException ignored) {
        }
        return false;
    }
}
