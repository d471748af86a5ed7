/*
 * Jackson model for a reply carrying the "masked_email" field; the value is stored without any
 * check, so getMaskedEmail can return null.
 */
package com.jaldatro.veon.sdk.onboarding.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class MaskedEmailResponse {
    @JsonProperty("masked_email")
    private final String mMaskedEmail;

    @JsonCreator
    public MaskedEmailResponse(@JsonProperty("masked_email") String maskedEmail) {
        this.mMaskedEmail = maskedEmail;
    }

    public String getMaskedEmail() {
        return mMaskedEmail;
    }
}
