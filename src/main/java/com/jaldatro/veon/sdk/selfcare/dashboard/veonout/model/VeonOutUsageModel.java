/*
 * Immutable usage snapshot that Jackson builds through the annotated constructor from four JSON
 * keys. Every field is a wrapper type, so a key absent from the JSON leaves that field null, which
 * is also how the data loader's empty fallback model looks.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class VeonOutUsageModel {
    @JsonProperty(value = "isMinutesPresent")
    private final Boolean mMinutesPresent;
    @JsonProperty(value = "minutesLeftover")
    private final Integer mSecondsLeftover;
    @JsonProperty(value = "isSMSPresent")
    private final Boolean mSmsPresent;
    @JsonProperty(value = "smsLeftover")
    private final Integer mSmsLeftover;

    @JsonCreator
    public VeonOutUsageModel(@JsonProperty(value = "isMinutesPresent") Boolean minutesPresent, @JsonProperty(value = "minutesLeftover") Integer secondsLeftover, @JsonProperty(value = "isSMSPresent") Boolean smsPresent, @JsonProperty(value = "smsLeftover") Integer smsLeftover) {
        this.mMinutesPresent = minutesPresent;
        this.mSecondsLeftover = secondsLeftover;
        this.mSmsPresent = smsPresent;
        this.mSmsLeftover = smsLeftover;
    }

    public Boolean getMinutesPresent() {
        return this.mMinutesPresent;
    }

    /**
     * Returns the value read from the minutesLeftover key, which the code stores in
     * mSecondsLeftover.
     */
    public Integer getMinutesLeftover() {
        return this.mSecondsLeftover;
    }

    public Boolean getSmsPresent() {
        return this.mSmsPresent;
    }

    public Integer getSmsLeftover() {
        return this.mSmsLeftover;
    }
}
