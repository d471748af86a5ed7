/*
 * Orders CountryInfo objects by name using String.compareTo, so sorting is case-sensitive and
 * follows UTF-16 code unit order rather than locale rules.
 */
package com.jaldatro.veon.sdk.localisation.countries;

import com.jaldatro.veon.sdk.localisation.countries.model.CountryInfo;

import java.io.Serializable;
import java.util.Comparator;

public final class AlphabeticalComparator implements Serializable, Comparator<CountryInfo> {
    private static final long serialVersionUID = -7179799524492152693L;

    @Override
    public int compare(CountryInfo lhs, CountryInfo rhs) {
        return lhs.getName().compareTo(rhs.getName());
    }
}
