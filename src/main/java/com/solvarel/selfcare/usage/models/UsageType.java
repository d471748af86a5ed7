/*
 * Usage categories read from JSON by their exact uppercase names, as given in the JsonProperty
 * annotations.
 */
package com.solvarel.selfcare.usage.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum UsageType {
    @JsonProperty("DATA")
    DATA,
    @JsonProperty("AIRTIME")
    AIRTIME,
    @JsonProperty("SMS")
    SMS,
    @JsonProperty("MMS")
    MMS,
    @JsonProperty("ADDITIONAL")
    ADDITIONAL,
    @JsonProperty("TOPUP")
    TOPUP;
}
