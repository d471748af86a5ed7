/*
 * Consent configuration for a country, bound to JSON: a version, a country code, the consent items
 * to show and an adult flag. Jackson builds it through the annotated constructor. The country code
 * must be non-blank and the list non-null, or construction stops.
 */
package com.jaldatro.veon.sdk.onboarding.consents.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

import java.util.List;

public final class ConsentsConfig {

    @JsonProperty("version")
    private final int mVersion;
    @JsonProperty("countryCode")
    private final String mCountryCode;
    @JsonProperty("consents")
    private final List<ConsentItem> mConsentList;
    @JsonProperty("isAdult")
    private final boolean mIsAdult;

    @JsonCreator
    public ConsentsConfig(@JsonProperty("version") int version,
            @JsonProperty("countryCode") String countryCode,
            @JsonProperty("consents") List<ConsentItem> consentList,
            @JsonProperty("isAdult") Boolean isAdult) {

        mVersion = version;
        mCountryCode = Preconditions.checkNotBlank(countryCode, "countryCode");
        mConsentList = Preconditions.checkNotNull(consentList, "consentList");
        // A missing or null isAdult becomes true; only an explicit false yields false.
        mIsAdult = isAdult == null ? Boolean.TRUE : isAdult;
    }

    public int getVersion() {
        return mVersion;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public List<ConsentItem> getConsents() {
        return mConsentList;
    }

    public boolean isAdult() {
        return mIsAdult;
    }
}
