/*
 * Starts PermissionsActivity for a set of permission names from any Context that resolves to an
 * Activity, and answers single-permission checks. The request only starts the activity: the result
 * returns to the launching activity's onActivityResult under request code 10001, with the extras
 * PermissionsActivity sets. Nothing starts when no Activity is found or IntentUtils.canHandle
 * returns false.
 */
package com.jaldatro.veon.sdk.utils.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.common.context.IntentUtils;
import com.jaldatro.common.logging.Logger;

import java.util.Arrays;

/**
 * Provides functionality of runtime permissions request on Android M+.
 */
@Deprecated
public final class PermissionsHelper {

    private static final int REQUEST_PERMISSIONS_CODE = 10001;

    public static void requestPermissions(Context context, String[] permissions) {
        Preconditions.checkNotBlank(permissions, "permissions");
        // When findActivity returns null, the request is dropped without any log or exception.
        final Activity activity = ContextUtils.findActivity(Preconditions.checkNotBlank(context, "context"));
        if (activity != null) {
            Logger.debug("check / request %s", Arrays.toString(permissions));

            final Intent intent = new Intent(activity, PermissionsActivity.class);
            intent.putExtra(PermissionsActivity.PERMISSIONS_EXTRA, permissions);
            if (IntentUtils.canHandle(activity, intent)) {
                activity.startActivityForResult(intent, REQUEST_PERMISSIONS_CODE);
            }
        }
    }

    /**
     * Returns false and logs an error for a null activity. Before M it returns true, since
     * permissions are granted at install; otherwise it compares checkSelfPermission against
     * PERMISSION_GRANTED.
     */
    public static boolean hasPermission(String permission, Activity activity) {
        boolean hasPermission = false;
        if (activity != null) {
            // The cast selects the Object overload of checkNotBlank.
            Preconditions.checkNotBlank((Object) permission, "permission");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                hasPermission = true;
            } else {
                hasPermission =
                        activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
        } else {
            Logger.error("Activity is null");
        }
        return hasPermission;
    }
}
