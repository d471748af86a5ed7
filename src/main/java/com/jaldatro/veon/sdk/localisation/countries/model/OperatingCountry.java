/*
 * CountryInfo subtype that also carries an Opco; its equality and hashing extend the parent's
 * code-based rules with that Opco.
 */
package com.jaldatro.veon.sdk.localisation.countries.model;

import com.solvarel.identity.Opco;

import static com.solvarel.common.Preconditions.checkNotBlank;

public final class OperatingCountry extends CountryInfo {

    private final Opco opco;

    public OperatingCountry(String name,
                            String countryCode,
                            String isoCode,
                            Opco opco) {

        super(name, countryCode, isoCode);
        this.opco = checkNotBlank(opco, "opco");
    }

    public Opco getOpco() {
        return opco;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The parent check covers countryCode and isoCode; opco is then compared by reference with
        // ==.
        if (!super.equals(o)) {
            return false;
        }

        OperatingCountry that = (OperatingCountry) o;

        return opco == that.opco;
    }

    @Override
    public int hashCode() {
        // Folds the opco hash into the parent's code hash with the same 31 multiplier, so equal
        // objects still hash alike.
        int result = super.hashCode();
        result = 31 * result + opco.hashCode();
        return result;
    }
}
