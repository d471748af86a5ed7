/*
 * Gson target for a refresh response; only the access token is read.
 */
package com.jaldatro.ep.identitymanager.network;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth token simplified.
 */
class RefreshToken {

    @SerializedName("access_token")
    String mAccessToken;

}
