/*
 * Builds lists of Country pairs for display, either from every ISO region code the JVM knows or
 * from two parallel Android string-array resources that pair region codes with phone codes.
 * Country instances sort by their display name.
 */
package com.solrevik.button.utils.country;

import android.content.Context;

import com.solrevik.button.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryHelper {

    /**
     * Each entry pairs a two-letter region code with that region's name as rendered in the given
     * locale, in the order Locale.getISOCountries returns them.
     */
    public static ArrayList<Country> getListOfCountries(Locale locale) {
        ArrayList<Country> countriesList = new ArrayList<>();
        String[] countries = Locale.getISOCountries();

        for (String countryCode : countries) {
            Locale displayCountry = new Locale("", countryCode);
            Country country = new Country(displayCountry.getCountry(), displayCountry.getDisplayCountry(locale));
            countriesList.add(country);
        }

        return countriesList;
    }

    public static List<Country> getCountriesPhoneCodes(Context context) {
        ArrayList<Country> countries = new ArrayList<>();

        String[] countryCodes = context.getResources().getStringArray(R.array.country_codes);
        String[] phoneCodes = context.getResources().getStringArray(R.array.phone_codes);

        // The two resource arrays are matched by index, so phone_codes must have at least as many
        // entries as country_codes or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < countryCodes.length; i++) {
            Locale displayCountry = new Locale("", countryCodes[i]);
            // Here countryCode holds the phone code rather than the region code, and the name
            // comes from getDisplayName in the default locale.
            Country country = new Country(phoneCodes[i], displayCountry.getDisplayName());
            countries.add(country);
        }

        return countries;
    }

    public static class Country implements Comparable<Country> {
        public String countryCode;
        public String countryName;

        Country(String countryCode, String countryName) {
            this.countryCode = countryCode;
            this.countryName = countryName;
        }

        @Override
        public int compareTo(Country another) {
            // Orders by name alone with a case-sensitive String comparison; a null name throws
            // NullPointerException.
            return countryName.compareTo(another.countryName);
        }
    }
}
