/*
 * Builds a list of countries from the ISO codes the JVM knows, each with its name shown in a given
 * locale, and lets items be ordered by that name.
 */
package com.solrevik.button.utils.countries;

import java.util.ArrayList;
import java.util.Locale;

public class CountryList {

    public static ArrayList<CountryItem> getCountries(Locale sortLocale){
        ArrayList<CountryItem> countries = new ArrayList<>();
        final String[] locales = Locale.getISOCountries();
        for (String localeId : locales) {
            final Locale loc = new Locale("", localeId);
            // The list keeps the order of getISOCountries; sortLocale only sets the display
            // language.
            countries.add(new CountryItem(loc.getCountry(), loc.getDisplayCountry(sortLocale)));
        }
        return countries;
    }


    public static class CountryItem implements Comparable{
        public String countryCode;
        public String displayName;

        @Override
        public int compareTo(Object another) {
            return compareDisplayName((CountryItem) another);
        }

        CountryItem(String countryCode, String displayName) {
            this.countryCode = countryCode;
            this.displayName = displayName;
        }

        public int compareDisplayName(CountryItem other){
            // String.compareTo orders by UTF-16 code units, not by locale-aware collation.
            return displayName.compareTo(other.displayName);
        }
    }
}
