package com.solrevik.button.websocket;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Contains util methods.
 */
public class Utils {

    /**
     * Checks the device to make sure it has the Google Play Services APK.
     * @return <code>true</code> if it is possible to use Google Play Services API on this device
     *         <code>false</code> otherwise
     */
    static boolean checkPlayServices(Context context) {
        // Catching Throwable also covers Errors, such as a missing Play Services class, so any
        // failure reports false instead of crashing.
        try {
            final int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

            return status == ConnectionResult.SUCCESS;

        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isPersonal(final String chatId) {
        // Null-safe. Only ids starting with the exact, case-sensitive "p2p_" count.
        return chatId != null && chatId.startsWith("p2p_");
    }

}
