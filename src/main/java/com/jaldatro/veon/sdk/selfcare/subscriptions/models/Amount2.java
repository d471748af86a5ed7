/*
 * Immutable Jackson model pairing a currency string with a volume; the @JsonCreator constructor
 * reads the same two JSON keys the fields are annotated with.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class Amount2 {

    @JsonProperty("currency")
    private final String mCurrency;

    /**
     * Boxed Double, so a missing or null volume stays null rather than becoming 0.
     */
    @JsonProperty("volume")
    private final Double mVolume;

    @JsonCreator
    public Amount2(@JsonProperty("currency") String currency,
        @JsonProperty("volume") Double volume) {
        mCurrency = currency;
        mVolume = volume;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public Double getVolume() {
        return mVolume;
    }
}
