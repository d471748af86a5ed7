/*
 * Small independent helpers. They close resources while logging any failure, check and launch
 * other installed apps, and open this app's system settings page. Others commit fragment
 * transactions without throwing on state loss, ask the current fragment whether it consumes a back
 * press, and convert boxed longs and JSON values to primitives with defaults.
 */
package com.solrevik.button.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.jaldatro.common.logging.Logger;

import java.io.Closeable;

public final class GeneralUtils {

	/**
	 * Accepts any object: a non-Closeable value, including null, is ignored, and any Throwable
	 * from close is logged rather than rethrown.
	 */
	public static void closeQuietly(Object closeable) {
		if (closeable instanceof Closeable) {
			Closeable toClose = (Closeable) closeable;
			try {
				toClose.close();
			} catch (Throwable e) {
				Logger.error(e);
			}
		}
	}

	/**
	 * Only the explicit disabled state counts as disabled; default and enabled states return true.
	 * A lookup failure, such as an unknown package, is logged and returns false.
	 */
	public static boolean isAppEnabled(String packageName, PackageManager packageManager) {
		boolean appStatus;
		try {
			appStatus = packageManager.getApplicationEnabledSetting(packageName) !=
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		} catch (Exception e) {
			appStatus = false;
			Logger.warn(e.getMessage());
		}

		return appStatus;
	}

	public static void launchApp(Activity activity, String packageName) {
		// A null intent means the package is absent or has no launchable activity, so nothing is
		// started.
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			activity.startActivity(intent);
		}
	}

	/**
	 * Open settings of application where user can change permissions
	 * @param activity from which you would like to open settings
	 */
	public static void openAppSettings(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", activity.getPackageName(), null));
		// NEW_TASK opens the settings screen in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * Returns true when the container holds no VisibilityCheck fragment, or when that fragment's
	 * onBackPressed returns false. Calling this runs the fragment's back handling as a side
	 * effect.
	 */
	public static boolean isFragmentNotBlocking(android.support.v7.app.AppCompatActivity activity, int fragmentId) {
		Fragment userSelectionFragment = activity.getSupportFragmentManager().findFragmentById(fragmentId);
		return !(userSelectionFragment instanceof VisibilityCheck)
				|| !(((VisibilityCheck) userSelectionFragment).onBackPressed());
	}

	/**
	 * commitAllowingStateLoss avoids the state-loss exception; any other IllegalStateException it
	 * throws is logged instead of crashing.
	 */
	public static void commitSafely(android.support.v4.app.FragmentTransaction transaction) {
		try {
			transaction.commitAllowingStateLoss();
		} catch (IllegalStateException e) {
			Logger.error(e);
		}
	}

	/**
	 * Null input gives null output, and null elements become 0, e.g. {5, null} becomes {5, 0}.
	 */
	public static long[] toLongArray(Long[] array) {
		if (array == null) {
			return null;
		}

		int size = array.length;

		if (size == 0) {
			return new long[0];
		}

		long[] result = new long[size];

		for (int i = 0; i < size; i++) {
			Long l = array[i];
			result[i] = l != null ? l : 0L;
		}

		return result;
	}

	/**
	 * Numeric nodes that fit in an int are read directly, and textual nodes are parsed, so "42"
	 * gives 42 while "4x" keeps defaultValue. Any other node, such as a boolean or a number too
	 * large for an int, also keeps the default.
	 */
	public static int getIntOrDefault(JsonNode jsonNode, int defaultValue) {
		int result = defaultValue;

		try {
			if (jsonNode.canConvertToInt()) {
				result = jsonNode.asInt();
			} else if (jsonNode.isTextual()) {
				result = Integer.parseInt(jsonNode.asText());
			}
		} catch (NumberFormatException ex) {
			Logger.debug(ex);
		}

		return result;
	}
}
