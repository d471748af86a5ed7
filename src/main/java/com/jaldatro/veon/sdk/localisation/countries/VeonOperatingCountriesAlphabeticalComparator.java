/*
 * Applies the same name-based ordering as AlphabeticalComparator but is typed to OperatingCountry,
 * so operating countries sort by String.compareTo on their names, case-sensitive.
 */
package com.jaldatro.veon.sdk.localisation.countries;

import com.jaldatro.veon.sdk.localisation.countries.model.OperatingCountry;

import java.io.Serializable;
import java.util.Comparator;

public final class VeonOperatingCountriesAlphabeticalComparator implements Serializable, Comparator<OperatingCountry> {
    private static final long serialVersionUID = -1262999193583779523L;

    @Override
    public int compare(OperatingCountry lhs, OperatingCountry rhs) {
        return lhs.getName().compareTo(rhs.getName());
    }
}
