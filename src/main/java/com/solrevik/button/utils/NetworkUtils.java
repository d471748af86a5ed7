/*
 * Static checks for network connectivity and Google Play services availability, each returning
 * false instead of throwing when the check itself fails.
 */
package com.solrevik.button.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.solrevik.button.logger.ButtonLogger;

public class NetworkUtils {

	/**
	 * A null context, or any exception while querying the connectivity service, gives false.
	 */
	public static boolean checkInternetConnection(Context context) {
		boolean res = false;
		if (context != null) {
			try {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				// getActiveNetworkInfo returns null when there is no active network, which also
				// gives false.
				res = activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnectedOrConnecting();
			} catch (Throwable t) {
				ButtonLogger.exception(t);
			}
		}
		return res;
	}

	public static boolean checkPlayServices(Activity activity){
		try {
			int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
			if (resultCode != ConnectionResult.SUCCESS) {
				// A recoverable problem shows the library's resolution dialog on the activity;
				// recoverable or not, the method still returns false.
				if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
					GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
							9000).show();
				} else {
					ButtonLogger.info("This device is not supported.");
				}
				return false;
			}
			return true;
		} catch (Throwable ignore) {
			return false;
		}
	}
}
