/*
 * Reports whether the app holds fine location permission; coarse location alone gives false, since
 * only ACCESS_FINE_LOCATION is checked.
 */
package ru.brivarix.feed_sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {
	public static boolean hasLocationPermission(Context context) {
		return ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}
}
