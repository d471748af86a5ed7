package de.evlabex.paymentsdk.helpers.communication;

public final class RequestHelper {

    private static final String AUTH_SCHEME = "Signature ";

    private RequestHelper() {
    }

    /**
     * The merchant's request signature goes in the Authorization header under its scheme name;
     * a value that already carries the scheme is kept.
     */
    public static String appendAuthScheme(String signature) {
        if (signature == null || signature.startsWith(AUTH_SCHEME)) {
            return signature;
        }
        return AUTH_SCHEME + signature;
    }
}
