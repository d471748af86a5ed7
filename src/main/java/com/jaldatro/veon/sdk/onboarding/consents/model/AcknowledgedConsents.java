/*
 * Holds a version, a country code and a list of consent items, bound to the JSON keys version,
 * countryCode and acknowledgedConsents. Jackson builds it through the annotated constructor and
 * reads the annotated fields, since the class has no getters.
 */
package com.jaldatro.veon.sdk.onboarding.consents.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

import java.util.List;

public final class AcknowledgedConsents {

    @JsonProperty("version")
    private final int mVersion;
    @JsonProperty("countryCode")
    private final String mCountryCode;
    @JsonProperty("acknowledgedConsents")
    private final List<ConsentItem> mConsentList;

    @JsonCreator
    public AcknowledgedConsents(@JsonProperty("version") int version,
                      @JsonProperty("countryCode") String countryCode,
                      @JsonProperty("acknowledgedConsents") List<ConsentItem> consentList) {

        mVersion = version;
        // Only null is rejected here, so a blank country code passes, unlike ConsentsConfig, which
        // requires a non-blank one.
        mCountryCode = Preconditions.checkNotNull(countryCode, "countryCode");
        mConsentList = Preconditions.checkNotNull(consentList, "consentList");
    }

}
