/*
 * Supplies two cached, read-only country lists for phone-number entry: a broad list of countries
 * with dialling prefixes and region codes, and a shorter list of operating countries whose
 * contents depend on the build type reported by the BuildProvider. Both lists are built together
 * by reload, first from the constructor and later only when a getter finds its cached list empty.
 * Each entry's display name is resolved from string resources through the application context at
 * build time, and each list is sorted with its own comparator before being wrapped as
 * unmodifiable. The synchronized getters return fresh ArrayList copies, so callers can edit what
 * they receive without touching the cache.
 */
package com.jaldatro.veon.sdk.localisation.countries;

import android.content.Context;

import com.solvarel.common.Preconditions;
import com.solvarel.identity.Opco;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.localisation.countries.model.CountryInfo;
import com.jaldatro.veon.sdk.localisation.countries.model.OperatingCountry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implements CountryCatalog by holding two precomputed lists behind the instance lock. The class
 * is final, so no subclass can change the caching and copy-on-read behaviour of the getters or
 * call reload in a different order.
 */
public final class CountryRepository implements CountryCatalog {

    /**
     * Holds the application-wide context rather than the one passed in, so the repository keeps no
     * reference to a shorter-lived component such as an Activity. Its resources decide the
     * language of every country name, and they are read only when reload runs.
     */
    private final Context context;
    /**
     * Read on every reload to choose which operating-country list to build. It is kept as a field
     * rather than read once in the constructor, so a later reload asks the provider again and can
     * pick up a different build value.
     */
    private final BuildProvider buildProvider;

    /**
     * Starts as the shared empty list so the field is never null, even before the constructor's
     * reload. It is not final because reload reassigns it, and getOperatingCountries treats an
     * empty value as the signal to rebuild.
     */
    private List<OperatingCountry> operatingCountries = Collections.emptyList();
    /**
     * Same lifecycle as operatingCountries: an empty placeholder, replaced by reload, with any
     * later empty state making getCountries rebuild both lists at once.
     */
    private List<CountryInfo> countries = Collections.emptyList();

    /**
     * Builds both lists eagerly, so the first call to either getter normally returns cached data
     * without any resource lookups.
     */
    public CountryRepository(Context context, BuildProvider buildProvider) {
        // The field receives whatever the check returns, and getApplicationContext is called on
        // that result. A replacement check must keep returning its argument, or this assignment
        // would store something other than the caller's application context.
        this.context = Preconditions.checkNotBlank(context, "context").getApplicationContext();
        // Must be assigned before reload runs at the end of the constructor, because
        // createOperatingCountries reads the build through this field's value.
        this.buildProvider = Preconditions.checkNotBlank(buildProvider, "buildProvider");

        // Must stay after both assignments: reload reads context and buildProvider from the
        // fields, and calling it earlier would pass their default null values to the factory
        // methods. Construction therefore performs every string lookup for both lists up front.
        reload();
    }

    /**
     * Static and free of side effects on the repository: it reads the build once and returns a
     * fresh unmodifiable list, so reload can call it repeatedly and each call yields new objects.
     * Every entry takes a localized name, a dialling prefix string, a two-letter region code and
     * an Opco constant, in that order.
     */
    private static List<OperatingCountry> createOperatingCountries(Context context, BuildProvider buildProvider) {
        List<OperatingCountry> countries;
        // Read once per call, so a provider whose answer changes is picked up only on the next
        // reload. A null build would make the enum switch below throw NullPointerException.
        BuildProvider.Build build = buildProvider.getBuild();

        // Three builds get dedicated lists; every other value of the build enum falls to the
        // default branch, so an enum constant not named here silently receives the 12-entry
        // fallback list.
        switch (build) {
            // The RUSSIA build gets exactly one country, the same name, prefix, region code and
            // Opco constant as the Russia entry of the default list.
            case RUSSIA:
                // singletonList is immutable, so a second country cannot be appended to it; more
                // entries would need an Arrays.asList call as in the GLOBAL and default branches,
                // followed by the same sort.
                countries = Collections.singletonList(
                        new OperatingCountry(context.getString(R.string.country_name_russia), "+7", "RU", Opco.BEELINE_RUSSIA));
                // Without this break control would fall through into the ITALY case and replace
                // the Russia list with the Italy one.
                break;

            // Same shape as the RUSSIA case: one entry carrying a specific Opco constant rather
            // than Opco.UNKNOWN.
            case ITALY:
                // The entry uses "+39" and the same Opco constant as the Italy entry in the
                // default list, so the ITALY build sees a one-item subset of that list.
                countries = Collections.singletonList(
                        new OperatingCountry(context.getString(R.string.country_name_italy), "+39", "IT", Opco.WIND));
                break;

            // Broadest operating list, 21 entries. Unlike the default list it has no Russia or
            // Italy entry, and all but three entries (Georgia, Pakistan, Ukraine) carry
            // Opco.UNKNOWN.
            case GLOBAL:
                // Arrays.asList gives a fixed-size list backed by the array: elements can be
                // reordered in place, which the sort below relies on, but add or remove would
                // throw UnsupportedOperationException, so new countries belong inside this call.
                // Here "+7" appears only for KZ, while the default list has both KZ and RU on
                // "+7", so code mapping a prefix back to a country must use the region code.
                countries = Arrays.asList(
                        new OperatingCountry(context.getString(R.string.country_name_algeria), "+213", "DZ", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_armenia), "+374", "AM", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_austria), "+43", "AT", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_bangladesh), "+880", "BD", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_denmark), "+45", "DK", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_france), "+33", "FR", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_georgia), "+995", "GE", Opco.BEELINE_GEORGIA),
                        new OperatingCountry(context.getString(R.string.country_name_germany), "+49", "DE", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_kazakhstan), "+7", "KZ", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_kyrgyzstan), "+996", "KG", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_luxembourg), "+352", "LU", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_netherlands), "+31", "NL", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_norway), "+47", "NO", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_pakistan), "+92", "PK", Opco.JAZZ),
                        new OperatingCountry(context.getString(R.string.country_name_spain), "+34", "ES", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_sweden), "+46", "SE", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_tajikistan), "+992", "TJ", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_ukraine), "+380", "UA", Opco.KYIVSTAR),
                        new OperatingCountry(context.getString(R.string.country_name_united_kingdom), "+44", "GB", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_united_states), "+1", "US", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_uzbekistan), "+998", "UZ", Opco.UNKNOWN)
                );
                // Sorting happens after getString has resolved every name, so the final order is
                // whatever the operating-country comparator makes of the localized entries, not
                // the order written above. Collections.sort is stable, so the source order only
                // matters for entries the comparator ranks equal.
                Collections.sort(countries, new VeonOperatingCountriesAlphabeticalComparator());
                break;

            // Fallback for every build not matched above: a 12-entry list that includes both Italy
            // and Russia; five entries (Georgia, Italy, Pakistan, Russia, Ukraine) carry a
            // specific Opco constant and the rest Opco.UNKNOWN.
            default:
                // Kazakhstan and Russia both use "+7" here, so a lookup by prefix alone finds two
                // candidates; a number entered as +7 followed by digits maps to KZ or RU only once
                // a region code has been chosen.
                countries = Arrays.asList(
                        new OperatingCountry(context.getString(R.string.country_name_algeria), "+213", "DZ", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_armenia), "+374", "AM", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_bangladesh), "+880", "BD", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_georgia), "+995", "GE", Opco.BEELINE_GEORGIA),
                        new OperatingCountry(context.getString(R.string.country_name_italy), "+39", "IT", Opco.WIND),
                        new OperatingCountry(context.getString(R.string.country_name_kazakhstan), "+7", "KZ", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_kyrgyzstan), "+996", "KG", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_pakistan), "+92", "PK", Opco.JAZZ),
                        new OperatingCountry(context.getString(R.string.country_name_russia), "+7", "RU", Opco.BEELINE_RUSSIA),
                        new OperatingCountry(context.getString(R.string.country_name_tajikistan), "+992", "TJ", Opco.UNKNOWN),
                        new OperatingCountry(context.getString(R.string.country_name_ukraine), "+380", "UA", Opco.KYIVSTAR),
                        new OperatingCountry(context.getString(R.string.country_name_uzbekistan), "+998", "UZ", Opco.UNKNOWN)
                );
                // Same comparator and same stability rule as the GLOBAL branch. Without this call
                // the list would keep its source order, which follows the resource key names
                // rather than anything the comparator defines.
                Collections.sort(countries, new VeonOperatingCountriesAlphabeticalComparator());
                break;
        }

        // Wrapping blocks writes through the cached list itself, including reordering; the getters
        // hand out copies, so callers never receive this wrapper.
        return Collections.unmodifiableList(countries);
    }

    /**
     * Builds the full dialling list. Like createOperatingCountries it is static, touches no fields
     * and returns a new list on each call, so reload can rebuild it at any time. Each entry holds
     * a localized name, a dialling prefix string and a two-letter region code, with no Opco value.
     */
    private static List<CountryInfo> createCountries(Context context) {
        // Prefixes are free-form strings rather than numbers: some include a hyphenated area part,
        // for example "+1-684" for AS next to plain "+1" for US, and "+44-1481" for GG next to
        // "+44" for GB. Several entries share a prefix, such as "+61" for AU, CX and CC or "+262"
        // for RE and YT, so prefix-to-country lookups must expect more than one match. Entries
        // must go inside this fixed-size Arrays.asList call.
        List<CountryInfo> countries = Arrays.asList(
                                new CountryInfo(context.getString(R.string.country_name_afghanistan),                   "+93",   "AF"),
                                new CountryInfo(context.getString(R.string.country_name_albania),                   "+355",   "AL"),
                                new CountryInfo(context.getString(R.string.country_name_algeria),                   "+213",   "DZ"),
                                new CountryInfo(context.getString(R.string.country_name_american_samoa),           "+1-684",   "AS"),
                                new CountryInfo(context.getString(R.string.country_name_andorra),                   "+376",   "AD"),
                                new CountryInfo(context.getString(R.string.country_name_angola),                    "+244",   "AO"),
                                new CountryInfo(context.getString(R.string.country_name_anguilla),                 "+1-264",   "AI"),
                                new CountryInfo(context.getString(R.string.country_name_antarctica),                "+672",   "AQ"),
                                new CountryInfo(context.getString(R.string.country_name_antigua_and_barbuda),      "+1-268",   "AG"),
                                new CountryInfo(context.getString(R.string.country_name_argentina),                 "+54",    "AR"),
                                new CountryInfo(context.getString(R.string.country_name_armenia),                   "+374",   "AM"),
                                new CountryInfo(context.getString(R.string.country_name_aruba),                     "+297",   "AW"),
                                new CountryInfo(context.getString(R.string.country_name_australia),                 "+61",    "AU"),
                                new CountryInfo(context.getString(R.string.country_name_austria),                   "+43",    "AT"),
                                new CountryInfo(context.getString(R.string.country_name_azerbaijan),                "+994",   "AZ"),
                                new CountryInfo(context.getString(R.string.country_name_bahamas),                  "+1-242",   "BS"),
                                new CountryInfo(context.getString(R.string.country_name_bahrain),                   "+973",   "BH"),
                                new CountryInfo(context.getString(R.string.country_name_bangladesh),                "+880",   "BD"),
                                new CountryInfo(context.getString(R.string.country_name_barbados),                 "+1-246",   "BB"),
                                new CountryInfo(context.getString(R.string.country_name_belarus),                   "+375",   "BY"),
                                new CountryInfo(context.getString(R.string.country_name_belgium),                   "+32",    "BE"),
                                new CountryInfo(context.getString(R.string.country_name_belize),                    "+501",   "BZ"),
                                new CountryInfo(context.getString(R.string.country_name_benin),                     "+229",   "BJ"),
                                new CountryInfo(context.getString(R.string.country_name_bermuda),                  "+1-441",   "BM"),
                                new CountryInfo(context.getString(R.string.country_name_bhutan),                    "+975",   "BT"),
                                new CountryInfo(context.getString(R.string.country_name_bolivia),                   "+591",   "BO"),
                                new CountryInfo(context.getString(R.string.country_name_bosnia_and_herzegovina),    "+387",   "BA"),
                                new CountryInfo(context.getString(R.string.country_name_botswana),                  "+267",   "BW"),
                                new CountryInfo(context.getString(R.string.country_name_brazil),                    "+55",    "BR"),
                                new CountryInfo(context.getString(R.string.country_name_british_indian_ocean_territory),"+246",    "IO"),
                                new CountryInfo(context.getString(R.string.country_name_british_virgin_islands),   "+1-284",   "VG"),
                                new CountryInfo(context.getString(R.string.country_name_brunei),                    "+673",   "BN"),
                                new CountryInfo(context.getString(R.string.country_name_bulgaria),                  "+359",   "BG"),
                                new CountryInfo(context.getString(R.string.country_name_burkina_faso),              "+226",   "BF"),
                                new CountryInfo(context.getString(R.string.country_name_burundi),                   "+257",   "BI"),
                                new CountryInfo(context.getString(R.string.country_name_cambodia),                  "+855",   "KH"),
                                new CountryInfo(context.getString(R.string.country_name_cameroon),                  "+237",   "CM"),
                                new CountryInfo(context.getString(R.string.country_name_canada),                    "+1",     "CA"),
                                new CountryInfo(context.getString(R.string.country_name_cape_verde),                "+238",   "CV"),
                                new CountryInfo(context.getString(R.string.country_name_cayman_islands),          "+1-345",   "KY"),
                                new CountryInfo(context.getString(R.string.country_name_central_african_republic),  "+236",   "CF"),
                                new CountryInfo(context.getString(R.string.country_name_chad),                      "+235",   "TD"),
                                new CountryInfo(context.getString(R.string.country_name_chile),                     "+56",    "CL"),
                                new CountryInfo(context.getString(R.string.country_name_china),                     "+86",    "CN"),
                                new CountryInfo(context.getString(R.string.country_name_christmas_island),          "+61",    "CX"),
                                new CountryInfo(context.getString(R.string.country_name_cocos_islands),             "+61",    "CC"),
                                new CountryInfo(context.getString(R.string.country_name_colombia),                  "+57",    "CO"),
                                new CountryInfo(context.getString(R.string.country_name_comoros),                   "+269",   "KM"),
                                new CountryInfo(context.getString(R.string.country_name_cook_islands),              "+682",   "CK"),
                                new CountryInfo(context.getString(R.string.country_name_costa_rica),                "+506",   "CR"),
                                new CountryInfo(context.getString(R.string.country_name_croatia),                   "+385",   "HR"),
                                new CountryInfo(context.getString(R.string.country_name_cuba),                      "+53",    "CU"),
                                new CountryInfo(context.getString(R.string.country_name_curacao),                   "+599",   "CW"),
                                new CountryInfo(context.getString(R.string.country_name_cyprus),                    "+357",   "CY"),
                                new CountryInfo(context.getString(R.string.country_name_czech_republic),            "+420",   "CZ"),
                                new CountryInfo(context.getString(R.string.country_name_democratic_republic_of_the_congo),"+243",    "CD"),
                                new CountryInfo(context.getString(R.string.country_name_denmark),                   "+45",    "DK"),
                                new CountryInfo(context.getString(R.string.country_name_djibouti),                  "+253",   "DJ"),
                                new CountryInfo(context.getString(R.string.country_name_dominica),                 "+1-767",   "DM"),
                                new CountryInfo(context.getString(R.string.country_name_dominican_republic),      "+1-809",   "DO"),
                                new CountryInfo(context.getString(R.string.country_name_east_timor),                "+670",   "TL"),
                                new CountryInfo(context.getString(R.string.country_name_ecuador),                   "+593",   "EC"),
                                new CountryInfo(context.getString(R.string.country_name_egypt),                     "+20",    "EG"),
                                new CountryInfo(context.getString(R.string.country_name_el_salvador),               "+503",   "SV"),
                                new CountryInfo(context.getString(R.string.country_name_equatorial_guinea),         "+240",   "GQ"),
                                new CountryInfo(context.getString(R.string.country_name_eritrea),                   "+291",   "ER"),
                                new CountryInfo(context.getString(R.string.country_name_estonia),                   "+372",   "EE"),
                                new CountryInfo(context.getString(R.string.country_name_ethiopia),                  "+251",   "ET"),
                                new CountryInfo(context.getString(R.string.country_name_falkland_islands),          "+500",   "FK"),
                                new CountryInfo(context.getString(R.string.country_name_faroe_islands),             "+298",   "FO"),
                                new CountryInfo(context.getString(R.string.country_name_fiji),                     "+679",   "FJ"),
                                new CountryInfo(context.getString(R.string.country_name_finland),                   "+358",   "FI"),
                                new CountryInfo(context.getString(R.string.country_name_france),                    "+33",    "FR"),
                                new CountryInfo(context.getString(R.string.country_name_french_polynesia),          "+689",   "PF"),
                                new CountryInfo(context.getString(R.string.country_name_gabon),                     "+241",   "GA"),
                                new CountryInfo(context.getString(R.string.country_name_gambia),                    "+220",   "GM"),
                                new CountryInfo(context.getString(R.string.country_name_georgia),                   "+995",   "GE"),
                                new CountryInfo(context.getString(R.string.country_name_germany),                   "+49",    "DE"),
                                new CountryInfo(context.getString(R.string.country_name_ghana),                     "+233",   "GH"),
                                new CountryInfo(context.getString(R.string.country_name_gibraltar),                 "+350",   "GI"),
                                new CountryInfo(context.getString(R.string.country_name_greece),                    "+30",    "GR"),
                                new CountryInfo(context.getString(R.string.country_name_greenland),                 "+299",   "GL"),
                                new CountryInfo(context.getString(R.string.country_name_grenada),                  "+1-473",   "GD"),
                                new CountryInfo(context.getString(R.string.country_name_guam),                     "+1-671",   "GU"),
                                new CountryInfo(context.getString(R.string.country_name_guatemala),                 "+502",   "GT"),
                                new CountryInfo(context.getString(R.string.country_name_guernsey),              "+44-1481",   "GG"),
                                new CountryInfo(context.getString(R.string.country_name_guinea),                    "+224",   "GN"),
                                new CountryInfo(context.getString(R.string.country_name_guinea_bissau),             "+245",   "GW"),
                                new CountryInfo(context.getString(R.string.country_name_guyana),                    "+592",   "GY"),
                                new CountryInfo(context.getString(R.string.country_name_haiti),                     "+509",   "HT"),
                                new CountryInfo(context.getString(R.string.country_name_honduras),                  "+504",   "HN"),
                                new CountryInfo(context.getString(R.string.country_name_hong_kong),                 "+852",   "HK"),
                                new CountryInfo(context.getString(R.string.country_name_hungary),                   "+36",    "HU"),
                                new CountryInfo(context.getString(R.string.country_name_iceland),                   "+354",   "IS"),
                                new CountryInfo(context.getString(R.string.country_name_india),                     "+91",    "IN"),
                                new CountryInfo(context.getString(R.string.country_name_indonesia),                 "+62",    "ID"),
                                new CountryInfo(context.getString(R.string.country_name_iran),                      "+98",    "IR"),
                                new CountryInfo(context.getString(R.string.country_name_iraq),                      "+964",   "IQ"),
                                new CountryInfo(context.getString(R.string.country_name_ireland),                   "+353",   "IE"),
                                new CountryInfo(context.getString(R.string.country_name_isle_of_man),             "+44-1624", "IM"),
                                new CountryInfo(context.getString(R.string.country_name_israel),                    "+972",   "IL"),
                                new CountryInfo(context.getString(R.string.country_name_italy),                     "+39",    "IT"),
                                new CountryInfo(context.getString(R.string.country_name_ivory_coast),               "+225",   "CI"),
                                new CountryInfo(context.getString(R.string.country_name_jamaica),                  "+1-876",  "JM"),
                                new CountryInfo(context.getString(R.string.country_name_japan),                     "+81",    "JP"),
                                new CountryInfo(context.getString(R.string.country_name_jersey),                 "+44-1534",  "JE"),
                                new CountryInfo(context.getString(R.string.country_name_jordan),                    "+962",   "JO"),
                                new CountryInfo(context.getString(R.string.country_name_kazakhstan),                "+7",     "KZ"),
                                new CountryInfo(context.getString(R.string.country_name_kenya),                     "+254",   "KE"),
                                new CountryInfo(context.getString(R.string.country_name_kiribati),                  "+686",   "KI"),
                                new CountryInfo(context.getString(R.string.country_name_kosovo),                    "+383",   "XK"),
                                new CountryInfo(context.getString(R.string.country_name_kuwait),                    "+965",   "KW"),
                                new CountryInfo(context.getString(R.string.country_name_kyrgyzstan),                "+996",   "KG"),
                                new CountryInfo(context.getString(R.string.country_name_laos),                      "+856",   "LA"),
                                new CountryInfo(context.getString(R.string.country_name_latvia),                    "+371",   "LV"),
                                new CountryInfo(context.getString(R.string.country_name_lebanon),                   "+961",   "LB"),
                                new CountryInfo(context.getString(R.string.country_name_lesotho),                   "+266",   "LS"),
                                new CountryInfo(context.getString(R.string.country_name_liberia),                   "+231",   "LR"),
                                new CountryInfo(context.getString(R.string.country_name_libya),                     "+218",   "LY"),
                                new CountryInfo(context.getString(R.string.country_name_liechtenstein),             "+423",   "LI"),
                                new CountryInfo(context.getString(R.string.country_name_lithuania),                 "+370",   "LT"),
                                new CountryInfo(context.getString(R.string.country_name_luxembourg),                "+352",   "LU"),
                                new CountryInfo(context.getString(R.string.country_name_macau),                     "+853",   "MO"),
                                new CountryInfo(context.getString(R.string.country_name_macedonia),                 "+389",   "MK"),
                                new CountryInfo(context.getString(R.string.country_name_madagascar),                "+261",   "MG"),
                                new CountryInfo(context.getString(R.string.country_name_malawi),                    "+265",   "MW"),
                                new CountryInfo(context.getString(R.string.country_name_malaysia),                  "+60",    "MY"),
                                new CountryInfo(context.getString(R.string.country_name_maldives),                  "+960",   "MV"),
                                new CountryInfo(context.getString(R.string.country_name_mali),                      "+223",   "ML"),
                                new CountryInfo(context.getString(R.string.country_name_malta),                     "+356",   "MT"),
                                new CountryInfo(context.getString(R.string.country_name_marshall_islands),          "+692",   "MH"),
                                new CountryInfo(context.getString(R.string.country_name_mauritania),                "+222",   "MR"),
                                new CountryInfo(context.getString(R.string.country_name_mauritius),                 "+230",   "MU"),
                                new CountryInfo(context.getString(R.string.country_name_mayotte),                   "+262",   "YT"),
                                new CountryInfo(context.getString(R.string.country_name_mexico),                    "+52",    "MX"),
                                new CountryInfo(context.getString(R.string.country_name_micronesia),                "+691",   "FM"),
                                new CountryInfo(context.getString(R.string.country_name_moldova),                   "+373",   "MD"),
                                new CountryInfo(context.getString(R.string.country_name_monaco),                    "+377",   "MC"),
                                new CountryInfo(context.getString(R.string.country_name_mongolia),                  "+976",   "MN"),
                                new CountryInfo(context.getString(R.string.country_name_montenegro),                "+382",   "ME"),
                                new CountryInfo(context.getString(R.string.country_name_montserrat),               "+1-664",  "MS"),
                                new CountryInfo(context.getString(R.string.country_name_morocco),                   "+212",   "MA"),
                                new CountryInfo(context.getString(R.string.country_name_mozambique),                "+258",   "MZ"),
                                new CountryInfo(context.getString(R.string.country_name_myanmar),                   "+95",    "MM"),
                                new CountryInfo(context.getString(R.string.country_name_namibia),                   "+264",   "NA"),
                                new CountryInfo(context.getString(R.string.country_name_nauru),                     "+674",   "NR"),
                                new CountryInfo(context.getString(R.string.country_name_nepal),                     "+977",   "NP"),
                                new CountryInfo(context.getString(R.string.country_name_netherlands),               "+31",    "NL"),
                                new CountryInfo(context.getString(R.string.country_name_netherlands_antilles),      "+599",   "AN"),
                                new CountryInfo(context.getString(R.string.country_name_new_caledonia),             "+687",   "NC"),
                                new CountryInfo(context.getString(R.string.country_name_new_zealand),               "+64",    "NZ"),
                                new CountryInfo(context.getString(R.string.country_name_nicaragua),                 "+505",   "NI"),
                                new CountryInfo(context.getString(R.string.country_name_niger),                     "+227",   "NE"),
                                new CountryInfo(context.getString(R.string.country_name_nigeria),                   "+234",   "NG"),
                                new CountryInfo(context.getString(R.string.country_name_niue),                      "+683",   "NU"),
                                new CountryInfo(context.getString(R.string.country_name_north_korea),               "+850",   "KP"),
                                new CountryInfo(context.getString(R.string.country_name_northern_mariana_islands),  "+1-670",  "MP"),
                                new CountryInfo(context.getString(R.string.country_name_norway),                    "+47",    "NO"),
                                new CountryInfo(context.getString(R.string.country_name_oman),                      "+968",   "OM"),
                                new CountryInfo(context.getString(R.string.country_name_pakistan),                  "+92",    "PK"),
                                new CountryInfo(context.getString(R.string.country_name_palau),                     "+680",   "PW"),
                                new CountryInfo(context.getString(R.string.country_name_palestine),                 "+970",   "PS"),
                                new CountryInfo(context.getString(R.string.country_name_panama),                    "+507",   "PA"),
                                new CountryInfo(context.getString(R.string.country_name_papua_new_guinea),          "+675",   "PG"),
                                new CountryInfo(context.getString(R.string.country_name_paraguay),                  "+595",   "PY"),
                                new CountryInfo(context.getString(R.string.country_name_peru),                      "+51",    "PE"),
                                new CountryInfo(context.getString(R.string.country_name_philippines),               "+63",    "PH"),
                                new CountryInfo(context.getString(R.string.country_name_pitcairn),                  "+64",    "PN"),
                                new CountryInfo(context.getString(R.string.country_name_poland),                    "+48",    "PL"),
                                new CountryInfo(context.getString(R.string.country_name_portugal),                  "+351",   "PT"),
                                new CountryInfo(context.getString(R.string.country_name_puerto_rico),              "+1-787",  "PR"),
                                new CountryInfo(context.getString(R.string.country_name_qatar),                     "+974",   "QA"),
                                new CountryInfo(context.getString(R.string.country_name_republic_of_the_congo),     "+242",   "CG"),
                                new CountryInfo(context.getString(R.string.country_name_reunion),                   "+262",   "RE"),
                                new CountryInfo(context.getString(R.string.country_name_romania),                   "+40",    "RO"),
                                new CountryInfo(context.getString(R.string.country_name_russia),                    "+7",     "RU"),
                                new CountryInfo(context.getString(R.string.country_name_rwanda),                    "+250",   "RW"),
                                new CountryInfo(context.getString(R.string.country_name_saint_barthelemy),          "+590",   "BL"),
                                new CountryInfo(context.getString(R.string.country_name_saint_helena),              "+290",   "SH"),
                                new CountryInfo(context.getString(R.string.country_name_saint_kitts_and_nevis),    "+1-869",   "KN"),
                                new CountryInfo(context.getString(R.string.country_name_saint_lucia),              "+1-758",   "LC"),
                                new CountryInfo(context.getString(R.string.country_name_saint_martin),              "+590",   "MF"),
                                new CountryInfo(context.getString(R.string.country_name_saint_pierre_and_miquelon),    "+508",   "PM"),
                                new CountryInfo(context.getString(R.string.country_name_saint_vincent_and_the_grenadines), "+1-784",  "VC"),
                                new CountryInfo(context.getString(R.string.country_name_samoa),                     "+685",   "WS"),
                                new CountryInfo(context.getString(R.string.country_name_san_marino),                "+378",   "SM"),
                                new CountryInfo(context.getString(R.string.country_name_sao_tome_and_principe),     "+239",   "ST"),
                                new CountryInfo(context.getString(R.string.country_name_saudi_arabia),              "+966",   "SA"),
                                new CountryInfo(context.getString(R.string.country_name_senegal),                   "+221",   "SN"),
                                new CountryInfo(context.getString(R.string.country_name_serbia),                    "+381",   "RS"),
                                new CountryInfo(context.getString(R.string.country_name_seychelles),                "+248",   "SC"),
                                new CountryInfo(context.getString(R.string.country_name_sierra_leone),              "+232",   "SL"),
                                new CountryInfo(context.getString(R.string.country_name_singapore),                 "+65",    "SG"),
                                new CountryInfo(context.getString(R.string.country_name_sint_maarten),             "+1-721",   "SX"),
                                new CountryInfo(context.getString(R.string.country_name_slovakia),                  "+421",   "SK"),
                                new CountryInfo(context.getString(R.string.country_name_slovenia),                  "+386",   "SI"),
                                new CountryInfo(context.getString(R.string.country_name_solomon_islands),           "+677",   "SB"),
                                new CountryInfo(context.getString(R.string.country_name_somalia),                   "+252",   "SO"),
                                new CountryInfo(context.getString(R.string.country_name_south_africa),              "+27",    "ZA"),
                                new CountryInfo(context.getString(R.string.country_name_south_korea),               "+82",    "KR"),
                                new CountryInfo(context.getString(R.string.country_name_south_sudan),               "+211",   "SS"),
                                new CountryInfo(context.getString(R.string.country_name_spain),                     "+34",    "ES"),
                                new CountryInfo(context.getString(R.string.country_name_sri_lanka),                 "+94",    "LK"),
                                new CountryInfo(context.getString(R.string.country_name_sudan),                     "+249",   "SD"),
                                new CountryInfo(context.getString(R.string.country_name_suriname),                  "+597",   "SR"),
                                new CountryInfo(context.getString(R.string.country_name_svalbard_and_jan_mayen),    "+47",    "SJ"),
                                new CountryInfo(context.getString(R.string.country_name_swaziland),                 "+268",   "SZ"),
                                new CountryInfo(context.getString(R.string.country_name_sweden),                    "+46",    "SE"),
                                new CountryInfo(context.getString(R.string.country_name_switzerland),               "+41",    "CH"),
                                new CountryInfo(context.getString(R.string.country_name_syria),                     "+963",   "SY"),
                                new CountryInfo(context.getString(R.string.country_name_taiwan),                    "+886",   "TW"),
                                new CountryInfo(context.getString(R.string.country_name_tajikistan),                "+992",   "TJ"),
                                new CountryInfo(context.getString(R.string.country_name_tanzania),                  "+255",   "TZ"),
                                new CountryInfo(context.getString(R.string.country_name_thailand),                  "+66",    "TH"),
                                new CountryInfo(context.getString(R.string.country_name_togo),                      "+228",   "TG"),
                                new CountryInfo(context.getString(R.string.country_name_tokelau),                   "+690",   "TK"),
                                new CountryInfo(context.getString(R.string.country_name_tonga),                     "+676",   "TO"),
                                new CountryInfo(context.getString(R.string.country_name_trinidad_and_tobago),      "+1-868",   "TT"),
                                new CountryInfo(context.getString(R.string.country_name_tunisia),                   "+216",   "TN"),
                                new CountryInfo(context.getString(R.string.country_name_turkey),                    "+90",    "TR"),
                                new CountryInfo(context.getString(R.string.country_name_turkmenistan),              "+993",   "TM"),
                                new CountryInfo(context.getString(R.string.country_name_turks_and_caicos_islands), "+1-649",  "TC"),
                                new CountryInfo(context.getString(R.string.country_name_tuvalu),                    "+688",   "TV"),
                                new CountryInfo(context.getString(R.string.country_name_u_s_virgin_islands),      "+1-340",   "VI"),
                                new CountryInfo(context.getString(R.string.country_name_uganda),                    "+256",   "UG"),
                                new CountryInfo(context.getString(R.string.country_name_ukraine),                   "+380",   "UA"),
                                new CountryInfo(context.getString(R.string.country_name_united_arab_emirates),      "+971",   "AE"),
                                new CountryInfo(context.getString(R.string.country_name_united_kingdom),            "+44",    "GB"),
                                new CountryInfo(context.getString(R.string.country_name_united_states),             "+1",     "US"),
                                new CountryInfo(context.getString(R.string.country_name_uruguay),                   "+598",   "UY"),
                                new CountryInfo(context.getString(R.string.country_name_uzbekistan),                "+998",   "UZ"),
                                new CountryInfo(context.getString(R.string.country_name_vanuatu),                   "+678",   "VU"),
                                new CountryInfo(context.getString(R.string.country_name_vatican),                   "+379",   "VA"),
                                new CountryInfo(context.getString(R.string.country_name_venezuela),                 "+58",    "VE"),
                                new CountryInfo(context.getString(R.string.country_name_vietnam),                   "+84",    "VN"),
                                new CountryInfo(context.getString(R.string.country_name_wallis_and_futuna),         "+681",   "WF"),
                                new CountryInfo(context.getString(R.string.country_name_western_sahara),            "+212",   "EH"),
                                new CountryInfo(context.getString(R.string.country_name_yemen),                     "+967",   "YE"),
                                new CountryInfo(context.getString(R.string.country_name_zambia),                    "+260",   "ZM"),
                                new CountryInfo(context.getString(R.string.country_name_zimbabwe),                  "+263",   "ZW")
                );

        // Sorted after the names are resolved, so the order depends on the current resources and
        // the comparator, not on the alphabetical resource keys above. Because Collections.sort is
        // stable, entries the comparator ranks equal keep their source order.
        Collections.sort(countries, new AlphabeticalComparator());

        // Unmodifiable wrapper over the sorted fixed-size list; getCountries copies it before
        // returning, so the cached list itself is never handed out.
        return Collections.unmodifiableList(countries);
    }

    /**
     * Synchronized on the instance, sharing the lock with getOperatingCountries, so a rebuild
     * started by one getter completes before the other reads either field.
     */
    @Override
    public synchronized List<CountryInfo> getCountries() {
        // An empty cache is the only trigger for rebuilding; a locale change on its own leaves the
        // names that were resolved at the last reload in place.
        if (countries.isEmpty()) {
            // reload rebuilds both lists, not only this one, so the operating-country list is
            // recreated too and picks up the current build value and resources.
            reload();
        }

        // The copy is shallow: callers may add, remove or sort their ArrayList freely without
        // affecting the cache, but the CountryInfo objects are the same instances the cache holds.
        return new ArrayList<CountryInfo>(countries); // return a modifiable copy
    }

    /**
     * Mirror of getCountries for the build-dependent list, using the same instance lock and the
     * same rebuild-on-empty rule.
     */
    @Override
    public synchronized List<OperatingCountry> getOperatingCountries() {
        // Every branch of createOperatingCountries produces at least one entry (RUSSIA and ITALY
        // one, GLOBAL 21, the default 12), so a list assigned by reload is never empty.
        if (operatingCountries.isEmpty()) {
            // Rebuilds both lists under this instance's lock, asking the provider for the build
            // again.
            reload();
        }

        // Shallow copy again: the returned ArrayList belongs to the caller, while the
        // OperatingCountry elements are shared with the cache and with any earlier copies.
        return new ArrayList<OperatingCountry>(operatingCountries); // return a modifiable copy
    }

    /**
     * Runs from the constructor and from either getter while its lock is held. It takes no lock of
     * its own, so any new caller outside the constructor must hold the instance lock too, or a
     * getter could read one new list next to one old list.
     */
    private void reload() {
        // Operating list first, then the full list; each assignment swaps in a complete new list,
        // so a reader under the lock never sees a half-built one. Both factories read string
        // resources, so the language of every name is fixed at this moment.
        operatingCountries = createOperatingCountries(context, buildProvider);
        // Replaced even when only the operating list was found empty, which repeats every string
        // lookup and the sort for the full list.
        countries = createCountries(context);
    }

}
