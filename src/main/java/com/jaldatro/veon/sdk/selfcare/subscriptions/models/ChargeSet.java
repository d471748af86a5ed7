/*
 * Immutable Jackson container for two Charge objects, a one-time charge and a regular fee, stored
 * as given with no checks, so either is null when its JSON key is absent.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class ChargeSet {

    @JsonProperty("oneTimeCharge")
    private final Charge mOneTimeCharge;

    @JsonProperty("regularFee")
    private final Charge mRegularFee;

    @JsonCreator
    public ChargeSet(@JsonProperty("oneTimeCharge") Charge oneTimeCharge,
        @JsonProperty("regularFee") Charge regularFee) {
        mOneTimeCharge = oneTimeCharge;
        mRegularFee = regularFee;
    }

    public Charge getOneTimeCharge() {
        return mOneTimeCharge;
    }

    public Charge getRegularFee() {
        return mRegularFee;
    }
}
