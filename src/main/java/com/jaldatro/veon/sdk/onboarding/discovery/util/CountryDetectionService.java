/*
 * Finds a country for the device by trying the SIM country first, then the country of a
 * non-roaming mobile network, then the context locale. Each source's code is matched by ISO code
 * against the repository. The first match is cached in detectedCountry and returned by later
 * calls, whatever onlyOperating they pass. A miss is not cached, so each later call tries all
 * three sources again. Each successful source logs an analytics event, and a call that finds
 * nothing logs a not-detected event.
 */
package com.jaldatro.veon.sdk.onboarding.discovery.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.common.android.ext.ContextKt;
import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.SelectContentEvent;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.localisation.countries.CountryRepository;
import com.jaldatro.veon.sdk.localisation.countries.model.CountryInfo;
import com.jaldatro.veon.sdk.localisation.countries.model.OperatingCountry;

import java.util.List;
import java.util.Locale;

/**
 * Service to detect user country using built-in device data.
 */
public final class CountryDetectionService {

    private final CountryRepository countryRepository;
    /**
     * Once set, this is never cleared. It can be an operating or a non-operating country,
     * depending on the flag of the call that first filled it.
     */
    private CountryInfo detectedCountry = null;

    public CountryDetectionService(CountryRepository inMemoryCountryRepository) {
        this.countryRepository =
                Preconditions.checkNotNull(inMemoryCountryRepository, "inMemoryCountryRepository");
    }

    /**
     * Detect country using SIM, Network or Locale
     * in that priority and return country that is operating or null.
     *
     * @return CountryInfo or null
     */
    public synchronized CountryInfo detectCountry(Context context) {
        // Shares the cache with the two-argument form, so after an earlier call with false this
        // can return a non-operating country.
        return detectCountry(context, true);
    }

    /**
     * Detect country using SIM, Network or Locale
     * in that priority return country that is operating or any country if not operating
     *
     * @param onlyOperating if true then look for only operating country, otherwise, any country
     * @return CountryInfo or null
     */
    public synchronized CountryInfo detectCountry(Context context, boolean onlyOperating) {
        Preconditions.checkNotNull(context, "context");

        // Each source runs only when the one before found nothing. On a cache hit no source runs
        // and no analytics event is logged.
        if (detectedCountry == null) {
            detectedCountry = detectBySim(context, onlyOperating);
            if (detectedCountry == null) {
                detectedCountry = detectByNetwork(context, onlyOperating);
                if (detectedCountry == null) {
                    detectedCountry = detectFallback(context, onlyOperating);
                }
            }
        }
        // Reached only when all three sources failed, so every call that still finds no country
        // logs a not-detected event.
        if (detectedCountry == null) {
            reportDetection(context, DetectionType.NOT_DETECTED, null);
        }
        return detectedCountry;
    }

    /**
     * Detect country by Sim
     *
     * @param onlyOperating if true then look for only operating country, otherwise, any country
     * @return CountryInfo or null
     */
    private CountryInfo detectBySim(Context context, boolean onlyOperating) {
        Preconditions.checkNotNull(context, "context");

        String simCountryIso = null;
        CountryInfo country = null;
        // Without READ_PHONE_STATE this step is only logged and country stays null, so detection
        // moves on to the next source.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Gives the SIM's ISO country code, which findCountry upper-cases before matching.
            simCountryIso = telephonyManager.getSimCountryIso();
            country = findCountry(simCountryIso, onlyOperating);
        } else {
            Logger.log("Permission READ_PHONE_STATE not requested / granted, "
                    + "getCountryBySim not possible.");
        }
        if (country != null) {
            reportDetection(context, DetectionType.SIM, simCountryIso);
        }
        return country;
    }

    private CountryInfo detectByNetwork(Context context, boolean onlyOperating) {
        Preconditions.checkNotNull(context, "context");

        CountryInfo country = null;
        String networkCountryIso = null;
        // Uses the same permission check as the SIM step, so when the permission is missing both
        // steps are skipped and only the locale is tried.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Logger.log("Permission READ_PHONE_STATE not requested / granted, "
                    + "getCountryByNetwork not possible.");
        } else {
            final ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // From Lollipop on, every network is inspected and only a mobile, non-roaming one is
            // used. The loop does not stop at a match, so each qualifying network overwrites
            // country and the last one decides.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (Network network : connectivityManager.getAllNetworks()) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    if (networkInfo != null
                            && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                            && !networkInfo.isRoaming()) {
                        TelephonyManager telephonyManager =
                                (TelephonyManager) context.getSystemService(
                                        Context.TELEPHONY_SERVICE);
                        networkCountryIso = telephonyManager.getNetworkCountryIso();
                        country = findCountry(networkCountryIso, onlyOperating);
                    }
                }
            } else {
                // Before Lollipop, only the mobile network's info is queried, with the same
                // roaming exclusion.
                NetworkInfo networkInfo =
                        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo != null && !networkInfo.isRoaming()) {
                    TelephonyManager telephonyManager =
                            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    networkCountryIso = telephonyManager.getNetworkCountryIso();
                    country = findCountry(networkCountryIso, onlyOperating);
                }
            }
        }

        // The analytics value is the ISO string as the device reported it, before upper-casing.
        if (country != null) {
            reportDetection(context, DetectionType.NETWORK, networkCountryIso);
        }
        //check for roaming and error cases, if null return null to enforce locale detection
        return country;
    }

    private CountryInfo detectFallback(Context context, boolean onlyOperating) {
        Preconditions.checkNotNull(context, "context");
        return detectByLocale(context, onlyOperating);
    }

    private CountryInfo detectByLocale(Context context, boolean onlyOperating) {
        Preconditions.checkNotNull(context, "context");
        Locale locale = ContextKt.getLocale(context);

        // getCountry returns an uppercase region code such as "FR", or an empty string when the
        // locale has no region; findCountry returns null for the empty string.
        String countryCode = locale.getCountry();
        CountryInfo country = findCountry(countryCode, onlyOperating);
        if (country != null) {
            reportDetection(context, DetectionType.LOCALE, countryCode);
        }

        return country;
    }

    private CountryInfo findCountry(String countryCode, boolean onlyOperating) {
        // Null or empty codes match nothing. Upper-casing uses Locale.ENGLISH so the result does
        // not depend on the device's default locale, and "fr" becomes "FR".
        if (!Strings.isEmpty(countryCode)) {
            countryCode = countryCode.toUpperCase(Locale.ENGLISH);
            List<OperatingCountry> operatingCountries = countryRepository.getOperatingCountries();
            List<CountryInfo> countries = countryRepository.getCountries();

            // With onlyOperating set, only the operating list is searched and the matching
            // OperatingCountry is returned as a CountryInfo. Otherwise the full country list is
            // searched. In both cases the first entry with an equal ISO code wins.
            if (onlyOperating) {
                // onlyOperating == TRUE search in operating countries
                for (OperatingCountry country : operatingCountries) {
                    if (countryCode.equals(country.getIsoCode())) {
                        return country;
                    }
                }
            } else {
                // onlyOperating == FALSE search in all countries
                for (CountryInfo country : countries) {
                    if (countryCode.equals(country.getIsoCode())) {
                        return country;
                    }
                }
            }
        }

        return null;
    }

    private void reportDetection(Context context, DetectionType detectionType, String detectionValue) {
        Preconditions.checkNotNull(context, "context");
        Preconditions.checkNotNull(detectionType, "detectionType");

        // The category and the action pattern come from string resources. The action is formatted
        // with the source name, such as "sim", and the detected value.
        String mCategory = context.getString(R.string.onboarding_detect_county_id);
        String mAction = context.getString(R.string.onboarding_detect_county_type_pattern,
                detectionType.getValue(), detectionValue);

        final SelectContentEvent event = new SelectContentEvent(mAction, mCategory);
        Analytics.getInstance().logItemSelection(event);
    }

    /**
     * Names the detection source that is written into the analytics action. findById maps a text
     * back to its type and returns NOT_DETECTED when nothing matches.
     */
    private enum DetectionType {
        SIM("sim"), NETWORK("network"), LOCALE("locale"), LANGUAGE("language"), NOT_DETECTED(
                "not-detected");

        private final String mType;

        DetectionType(String type) {
            mType = Preconditions.checkNotNull(type, "detectionType");
        }

        static DetectionType findById(String id) {
            for (DetectionType type : DetectionType.values()) {
                if (type.mType.equals(id)) {
                    return type;
                }
            }
            return NOT_DETECTED;
        }

        String getValue() {
            return mType;
        }
    }
}
