/*
 * Gson maps the JSON "available" boolean onto isWindClient(). It sets the final field through
 * reflection.
 */
package com.jaldatro.ep.partner.opco.dashboard.data.model;

import com.google.gson.annotations.SerializedName;

public class IsWindCustomerResponse {

    @SerializedName("available")
    private final boolean mIsWindClient;

    public IsWindCustomerResponse(boolean isWindClient) {
        this.mIsWindClient = isWindClient;
    }

    public boolean isWindClient() {
        return mIsWindClient;
    }
}
