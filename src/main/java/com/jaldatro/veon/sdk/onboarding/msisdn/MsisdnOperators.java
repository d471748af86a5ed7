/*
 * Splits a phone number into a dialing prefix and the remaining digits, and maps it to an
 * operator. findPrefixMatch tries the operating countries' codes. findPrefixOrCountry first
 * ensures a leading plus, then falls back to the codes of all known countries. detectOperator
 * settles numbers starting with +7 by regex alone, since two operators share that code. It
 * resolves other numbers via findPrefixOrCountry and the operating country whose code equals the
 * prefix found. Every public method requires a non-null catalog and a number longer than seven
 * characters.
 */
package com.jaldatro.veon.sdk.onboarding.msisdn;

import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.identity.Opco;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.veon.sdk.localisation.countries.CountryCatalog;
import com.jaldatro.veon.sdk.localisation.countries.model.CountryInfo;
import com.jaldatro.veon.sdk.localisation.countries.model.OperatingCountry;

import java.util.regex.Pattern;

public final class MsisdnOperators {

    /**
     * Optional plus, then 7, then a first digit other than 6 or 7 followed only by digits; for
     * example "+79161234567" matches.
     */
    private static final Pattern RUSSIA_PATTERN = Pattern.compile("^[+]?(7)((?!6|7)[0-9]*)");

    /**
     * For example "+77011234567" matches but "+79161234567" does not. Both patterns use matches(),
     * so any non-digit after the code fails both.
     */
    private static final Pattern KAZAKHSTAN_PATTERN = Pattern.compile("^[+]?(7)([67][0-9]*)");

    public static Pair<String, String> findPrefixMatch(CountryCatalog countryCatalog,
                                                        String msisdnString) {
        Preconditions.checkNotNull(countryCatalog, "countryRepository");
        Preconditions.checkNotNull(msisdnString, "msisdnString");
        Preconditions.checkArgument(msisdnString.length() > 7, "msisdn length is less then 9");

        // Stays null when no operating country's code starts the input.
        Pair<String, String> result = null;
        for (OperatingCountry country : countryCatalog.getOperatingCountries()) {
            // Takes as many leading characters as the code has, so the comparison includes any
            // plus the code carries.
            String prefix = msisdnString.substring(0, country.getCountryCode().length());
            if (prefix.equals(country.getCountryCode())) {
                Logger.debug("It's a %s number", country.getName());
                String msisdn = msisdnString.replace(country.getCountryCode(), "");
                prefix = ensurePlusPrefix(prefix);
                // Pair is the prefix with a plus ensured and the number without the code; for
                // example, code "+44" and "+447700900123" give ("+44", "7700900123").
                result = new Pair<>(prefix, msisdn);
                // The first matching country in catalog order wins, which decides the outcome when
                // one code is a prefix of another.
                break;
            }
        }

        return result;
    }

    public static Pair<String, String> findPrefixOrCountry(CountryCatalog countryCatalog,
                                                           String msisdnString) {
        Preconditions.checkNotNull(countryCatalog, "countryRepository");
        Preconditions.checkNotNull(msisdnString, "msisdnString");
        Preconditions.checkArgument(msisdnString.length() > 7, "msisdn length is less then 9");
        // Adding the plus before both lookups means a match needs the catalog codes written with a
        // plus as well.
        String msisdn = msisdnString.startsWith("+") ? msisdnString : ("+" + msisdnString);
        Pair<String, String> result = findPrefixMatch(countryCatalog, msisdn);
        if (result == null) {
            // Fall back to the dialing codes of all known countries
            for (CountryInfo countryInfo : countryCatalog.getCountries()) {
                String prefix = countryInfo.getCountryCode();
                if (msisdn.startsWith(prefix)) {
                    msisdn = msisdn.replace(prefix, "");
                    // Here the prefix is returned exactly as stored in the catalog, without
                    // ensurePlusPrefix.
                    result = new Pair<>(prefix, msisdn);
                    break;
                }
            }
        }
        return result;
    }

    public static Opco detectOperator(CountryCatalog countryCatalog, String msisdnString) {
        Preconditions.checkNotNull(countryCatalog, "countryRepository");
        Preconditions.checkNotNull(msisdnString, "msisdnString");
        Preconditions.checkArgument(msisdnString.length() > 7, "msisdn length is less then 9");

        String msisdn = ensurePlusPrefix(msisdnString);

        // Remains UNKNOWN when no rule matches, including +7 numbers that fit neither pattern.
        Opco result = Opco.UNKNOWN;
        if (msisdn.startsWith("+7")) {
            // Russia and Kazakhstan share +7 and are told apart by the following digit
            if (matchesPattern(msisdn, RUSSIA_PATTERN)) {
                result = Opco.BEELINE_RUSSIA;
            } else if (matchesPattern(msisdn, KAZAKHSTAN_PATTERN)) {
                result = Opco.BEELINE_KAZAKHSTAN;
            }
        } else {
            Pair<String, String> pair = findPrefixOrCountry(countryCatalog, msisdn);
            // Requires a non-empty prefix and a non-blank remainder. A prefix found only through
            // the all-countries fallback still gives UNKNOWN unless an operating country has the
            // same code.
            if (pair != null && !Strings.isEmpty(pair.first) && !Strings.isBlank(pair.second)) {
                String prefix = pair.first;
                for (OperatingCountry operatingCountry : countryCatalog.getOperatingCountries()) {
                    if (operatingCountry.getCountryCode().equals(prefix)) {
                        if ("+7".equals(prefix)) {
                            throw new IllegalStateException(
                                    "Don't use me for Russia and Kazakhstan detection");
                        } else {
                            result = operatingCountry.getOpco();
                        }
                        break;
                    }
                }
            }
        }
        return result;
    }

    private static boolean matchesPattern(String msisdn, Pattern pattern) {
        Preconditions.checkNotNull(msisdn, "msisdn");
        Preconditions.checkNotNull(pattern, "pattern");
        return pattern.matcher(msisdn).matches();
    }

    private static String ensurePlusPrefix(String string) {
        // Empty input becomes "+"; "79161234567" becomes "+79161234567", while a string already
        // starting with a plus is returned unchanged.
        return string.isEmpty() || string.charAt(0) != '+' ? "+" + string : string;
    }
}
