/*
 * Picks the network country reported by TelephonyManager, then falls back to the default locale's
 * country, then to "IT" when both are empty. The result is upper-cased with Locale.ROOT so the
 * device locale cannot change the case mapping, and it is never null or empty.
 */
package com.solrevik.button.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class CountryCodeResolver {
    public static String resolveCountryCode(Context context) {
        final TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String iso = null;
        if (telephonyManager != null) {
            iso = telephonyManager.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        if (iso != null) {
            iso = iso.toUpperCase(Locale.ROOT);
        }

        if (TextUtils.isEmpty(iso)) {
            iso = "IT";
        }

        return iso;
    }
}
