/*
 * Checked exception for identity manager errors. The message constants are either format patterns
 * or fixed texts, and the package-private constructor turns an HTTP status and message into text
 * through responseErrorToString.
 */
package com.jaldatro.ep.identitymanager.network;

/**
 * Exception for general identity manager errors
 */
public class IdmException extends Exception {

    public static final String UNEXPECTED_TRUST_MANAGERS = "Unexpected default trust managers: %s";
    public static final String EMPTY_SET_CERTIFICATES = "Expected non-empty set of trusted certificates.";
    public static final String GENERAL_EXCEPTION = "Java general exception: %s";
    static final String JWT_EXCEPTION = "JWT creation error";
    static final String URL_PROVIDER_NULL = "URL provider is null";
    static final String TOKEN_STORE_NULL = "Token store is null";
    private static final long serialVersionUID = 4632625705980065249L;

    public IdmException(String message) {
        super(message);
    }

    public IdmException(String message, Throwable e) {
        super(message, e);
    }

    IdmException(int responseCode, String responseMsg) {
        super(responseErrorToString(responseCode, responseMsg));
    }

    /**
     * The interceptor and authenticator also call this directly to build IOException messages. For
     * example, code 401 with "Unauthorized" gives "Respond error with 401 \nUnauthorized", and the
     * newline separates the code from the server text.
     */
    static String responseErrorToString(int responseCode, String responseMsg) {
        return String.format("Respond error with %s \n%s", responseCode, responseMsg);
    }
}
