/*
 * Immutable country record with a display name, a country code and an ISO code, each passed
 * through checkNotBlank at construction. Equality rests on the two codes only, so two instances
 * with different names but equal codes are equal.
 */
package com.jaldatro.veon.sdk.localisation.countries.model;

import static com.solvarel.common.Preconditions.checkNotBlank;

public class CountryInfo {

    private final String name;

    private final String countryCode;

    private final String isoCode;

    public CountryInfo(String name,
                       String countryCode,
                       String isoCode) {

        this.name = checkNotBlank(name, "name");
        this.countryCode = checkNotBlank(countryCode, "countryCode");
        this.isoCode = checkNotBlank(isoCode, "isoCode");
    }

    public String getName() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getIsoCode() {
        return isoCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass() rather than instanceof means a CountryInfo never equals an
        // OperatingCountry, which keeps equals symmetric with the subclass override.
        if (o == null || getClass() != o.getClass()) return false;

        CountryInfo that = (CountryInfo) o;

        return countryCode.equals(that.countryCode) && isoCode.equals(that.isoCode);
    }

    @Override
    public int hashCode() {
        // Combines the hashes with the 31 multiplier: code hashes 1 and 2 give 31*1+2 = 33. The
        // name is left out, to match equals.
        int result = countryCode.hashCode();
        result = 31 * result + isoCode.hashCode();
        return result;
    }

}
