/*
 * Immutable pair of URIs returned by the associate call, built by Jackson through the annotated
 * constructor. Both values are required, so a response missing either field fails in the null
 * check during deserialization rather than producing a half-filled object.
 */
package com.solvarel.identity.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

public final class AuthenticationUris {

    @JsonProperty("callbackUri")
    private final String mCallbackUri;

    @JsonProperty("authenticationUri")
    private final String mAuthenticationUri;

    @JsonCreator
    public AuthenticationUris(@JsonProperty("callbackUri") String callbackUri,
                              @JsonProperty("authenticationUri") String authenticationUri) {
        this.mCallbackUri = Preconditions.checkNotNull(callbackUri, "callbackUri");
        this.mAuthenticationUri = Preconditions.checkNotNull(authenticationUri, "authenticationUri");
    }

    public String getCallbackUri() {
        return mCallbackUri;
    }

    public String getAuthenticationUri() {
        return mAuthenticationUri;
    }
}
