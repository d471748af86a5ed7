/*
 * Token payload from the authenticate and refresh calls, built by Jackson through the annotated
 * constructor. The access and refresh tokens must be present, while status may be null and has no
 * getter. expires_in is a relative lifetime that AuthenticationServiceImpl turns into an absolute
 * expiry.
 */
package com.solvarel.identity.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

public class TokenResponse {

    @JsonProperty("status")
    private final String mStatus;

    @JsonProperty("access_token")
    private final String mAccessToken;

    @JsonProperty("refresh_token")
    private final String mRefreshToken;

    /**
     * This is a primitive long, so a response without expires_in gets 0, which the service turns
     * into an expiry of the current time.
     */
    @JsonProperty("expires_in")
    private final long mExpiresIn;

    @JsonCreator
    public TokenResponse(@JsonProperty("status") String status,
                         @JsonProperty("access_token")String token,
                         @JsonProperty("refresh_token")String refreshToken,
                         @JsonProperty("expires_in") long expiresIn) {
        this.mStatus = status;
        this.mAccessToken = Preconditions.checkNotNull(token, "accessToken");
        this.mRefreshToken = Preconditions.checkNotNull(refreshToken, "refreshToken");
        this.mExpiresIn = expiresIn;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public long getExpiresIn() {
        return mExpiresIn;
    }

}
