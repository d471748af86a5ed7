/*
 * Shared header names and patterns for the OAuth interceptor and authenticator; the private
 * constructor keeps the class from being instantiated.
 */
package com.jaldatro.ep.identitymanager.network;

/**
 * Header constants
 */
public final class HeaderConstants {
    static final int TIME_OUT = 100;

    // Content type
    static final String HEADER_CONTENT_TYPE = "Content-Type";
    static final String HEADER_ACCESS_TOKEN = "Authorization";
    /**
     * String.format fills the %s, so token "abc" gives "Bearer abc".
     */
    static final String HEADER_ACCESS_TOKEN_BEARER = "Bearer %s";

    static final String HEADER_CACHE_CONTROL = "Cache-Control";

    private HeaderConstants() {
    }
}
