/*
 * Checks whether Google Play services are usable on the device, either silently or, in
 * checkPlayServicesWithDialog, by showing the library's error dialog when the user can resolve the
 * problem. Both methods log any thrown error and then report the services as unavailable.
 */
package com.solrevik.button.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.jaldatro.common.logging.Logger;

public class PlayServicesUtils {

    /**
     * Returns true only for SUCCESS. A resolvable status shows the error dialog, whose resolution
     * uses request code 9000 for its activity result, and still returns false. An unresolvable
     * status is only logged.
     */
    public static boolean checkPlayServicesWithDialog(Activity activity) {
        boolean availability = false;
        try {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int statusCode = apiAvailability.isGooglePlayServicesAvailable(activity);

            if (statusCode != ConnectionResult.SUCCESS) {
                if (apiAvailability.isUserResolvableError(statusCode)) {
                    apiAvailability.getErrorDialog(activity, statusCode, 9000).show();
                } else {
                    Logger.error("This device is not supported.");
                }
            } else {
                availability = true;
            }
        } catch (Throwable t) {
            Logger.error(t);
        }

        return availability;
    }

    /**
     * The same status check with no UI, so any Context will do.
     */
    public static boolean isPlayServicesAvailable(Context context) {

        boolean availability = false;

        try {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int statusCode = apiAvailability.isGooglePlayServicesAvailable(context);
            if (statusCode == ConnectionResult.SUCCESS) {
                availability = true;
            }
        } catch (Throwable t) {
            Logger.error(t);
        }

        return availability;
    }
}
