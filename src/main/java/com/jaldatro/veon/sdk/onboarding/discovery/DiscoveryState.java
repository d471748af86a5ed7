/*
 * Holds the last country code and msisdn in memory only; the presenter writes both on every input
 * change and reads them back on bind.
 */
package com.jaldatro.veon.sdk.onboarding.discovery;

/**
 * Transient discovery state
 */
public class DiscoveryState {
    private CharSequence countryCode;
    private CharSequence msisdn;

    public CharSequence getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(CharSequence countryCode) {
        this.countryCode = countryCode;
    }

    public CharSequence getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(CharSequence msisdn) {
        this.msisdn = msisdn;
    }
}
