/*
 * Immutable Jackson model of the account-creation reply, mapping the JSON "id" field; the stored
 * value is whatever Preconditions.checkNotBlank returns for the incoming id.
 */
package com.jaldatro.veon.sdk.onboarding.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

public final class AccountCreationResponse {
    @JsonProperty("id")
    private final String mId;

    @JsonCreator
    public AccountCreationResponse(@JsonProperty("id") String id) {
        mId = Preconditions.checkNotBlank(id, "id");
    }

    public String getId() {
        return mId;
    }

    @Override
    public String toString() {
        return "AccountCreationResponse{" +
                "mId='" + mId + '\'' +
                '}';
    }
}
