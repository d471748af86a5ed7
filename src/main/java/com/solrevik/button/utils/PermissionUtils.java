package com.solrevik.button.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.solrevik.button.BaseActivity;
import com.solrevik.button.BaseFragment;
import com.solrevik.button.stories.call.dialogs.SettingsDialogFragment;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers for runtime permission checks, requests and the related dialogs and snackbars.
 */
@Deprecated
public final class PermissionUtils {

	/**
	 * Check that all given permissions have been granted by verifying that every permission
	 * status is {@link PackageManager#PERMISSION_GRANTED}.
	 *
	 * @param grantResults the permission status
	 * @return true if all permissions have been granted.
	 */
	public static boolean allGranted(int[] grantResults) {
		// An empty result is treated as not granted.
		if ((grantResults.length < 1)) {
			return false;
		}

		// Verify that each required permission has been granted, otherwise return false.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Does nothing for a null or finishing activity, so no request is made and no result callback
	 * follows.
	 */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		if (activity == null || activity.isFinishing()) {
			return;
		}

		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}

	/**
	 * Returns true only when a system request was issued. An already granted permission runs
	 * granted synchronously and returns false, and a rationale shows the settings dialog and also
	 * returns false. The host activity must be a BaseActivity or the cast throws.
	 */
	private static boolean requestPermissionIfNeeded(final Fragment fragment, final String permission, final int requestCode,
											 String title, String body, Runnable granted) {
		boolean showDialog = false;

		BaseActivity activity = (BaseActivity) fragment.getActivity();

		// Check that the activity is resumed
		if (activity == null || !activity.isResumed()) {
			return false;
		}

		// Check if permission is granted
		if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			granted.run();
		// Check should we display rationale
		} else if (fragment.shouldShowRequestPermissionRationale(permission)) {
			SettingsDialogFragment.newInstance(title, body, -1).show(fragment.getChildFragmentManager(), "PERMISSIONS");
		} else {
			// otherwise - request permission
			// tell fragment to notify activity after response
			fragment.requestPermissions(new String[]{permission}, requestCode);
			showDialog = true;
		}

		return showDialog;
	}

	public static boolean requestContactsPermission(final Fragment fragment, final int requestCode, Runnable granted) {
		Resources resources = fragment.getResources();
		String title = resources.getString(R.string.no_contacts_permission_title);
		String body = resources.getString(R.string.no_contacts_permission_text);

		// The click is tracked on every call, including when the permission is already granted.
		AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_573, AnalyticsContract.ContentType.LOOK_PEOPLE_UP);
		return requestPermissionIfNeeded(fragment, Manifest.permission.READ_CONTACTS, requestCode, title, body, granted);
	}

	public static void showPermissionDialog(final Fragment fragment, final int stringId) {
		showPermissionDialogOrRetry(fragment, stringId, true);
	}

	/**
	 * If a BaseActivity host is not resumed, one retry is posted to Threads.mainHandler; if it is
	 * still not resumed then, the dialog is dropped. Other hosts skip the check.
	 */
	private static void showPermissionDialogOrRetry(final Fragment fragment, final int stringId, final boolean retry) {
		final FragmentActivity activity = fragment.getActivity();

		if (activity instanceof BaseActivity && !((BaseActivity) activity).isResumed()) {
			if (retry) {
				// Try once more later, without further retries
				Threads.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						PermissionUtils.showPermissionDialogOrRetry(fragment, stringId, false);
					}
				});
			}
			Logger.debug("showPermissionDialog: not resumed");
			return;
		}

		SettingsDialogFragment.newInstance(fragment.getString(R.string.permissions_not_granted),
				fragment.getString(stringId),
				-1).show(fragment.getChildFragmentManager(), null);
	}

	/**
	 * Returns the not-granted subset of camera, storage read and audio recording, in that order;
	 * empty when all are granted.
	 */
	public static List<String> getMissingPermissions(final Activity activity) {
		final List<String> wantedPermissions = Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
		final List<String> result = new ArrayList<>();

		for (String permission : wantedPermissions) {
			if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				result.add(permission);
			}
		}

		return result;
	}

	/**
	 * True as soon as one permission should show a rationale, not when one is granted; an empty
	 * list gives false.
	 */
	public static boolean hasAnyPermission(final Activity activity, final List<String> permissions) {
		boolean result = false;
		for (String permission : permissions) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Request permission with displaying of information snackbar
	 *
	 * @param view           view to get activity and display snackbar
	 * @param fragment       the fragment if the requester is in fragment scope
	 * @param permission     asked permission e.g. Manifest.permission.CALL_PHONE
	 * @param requestCode    result identifier
	 * @param rationaleResId rationale string resource id
	 */
	public static void requestPermissionWithSnackbar(final View view, final BaseFragment fragment,
													 final String permission, final int requestCode, final int rationaleResId) {

		Activity activity = null;
		// Only a view whose context is itself an Activity works; otherwise nothing is requested.
		if (view.getContext() instanceof Activity) {
			activity = (Activity) view.getContext();
		}

		if (activity == null) {
			return;
		}

		// Final copy for the OK listener. The snackbar is indefinite, so it stays until OK is tapped
		// or it is dismissed.
		final Activity requestingActivity = activity;

		// Check if rationale should be shown.
		if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {

			// Show the Snackbar with rationale if required.
			Snackbar.make(view, rationaleResId, Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.ok, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// tell fragment to notify activity after response
							if (fragment == null) {
								// Without a fragment the result goes to the activity; with one,
								// requestPermissionsChecked routes it to the fragment.
								PermissionUtils.requestPermissions(requestingActivity,
										new String[]{permission}, requestCode);
							} else {
								fragment.requestPermissionsChecked(new String[]{permission}, requestCode);
							}
						}
					}).show();

		} else {
			// Without a rationale the request is made at once, with no snackbar.
			if (fragment == null) {
				PermissionUtils.requestPermissions(activity, new String[]{permission}, requestCode);
			} else {
				fragment.requestPermissionsChecked(new String[]{permission}, requestCode);
			}
		}
	}

	/**
	 * @return true if the permission has been granted
	 */
	public static boolean hasPermission(final Context context, final String permission) {
		return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}
}
