/*
 * A short-lived activity, launched with a String[] of permission names under PERMISSIONS_EXTRA. It
 * asks the system only when at least one permission is missing, then finishes with an Intent that
 * carries IS_GRANTED_EXTRA and the names under REQUESTED_PERMISSION_NAMES_EXTRA. Every finish path
 * uses RESULT_FIRST_USER, so callers must read the boolean extra rather than the result code. A
 * null array finishes at once as granted with null names, and below Android M every request counts
 * as granted.
 */
package com.jaldatro.veon.sdk.utils.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.logging.Logger;

/**
 * Provides functionality of runtime permissions request on Android M+.
 */
@Deprecated
public final class PermissionsActivity extends AppCompatActivity {

    /**
     * These keys are package-private so PermissionsHelper can fill in the request; the two result
     * keys are read from the Intent handed back to the caller.
     */
    static final String PERMISSIONS_EXTRA =
            "com.jaldatro.veon.sdk.utils.permissions.permissions";
    static final String IS_GRANTED_EXTRA =
            "com.jaldatro.veon.sdk.utils.permissions.is_granted";
    static final String REQUESTED_PERMISSION_NAMES_EXTRA =
            "com.jaldatro.veon.sdk.utils.permissions.requested_permission_names";

    /**
     * Only results with this code are handled in onRequestPermissionsResult; other codes leave the
     * activity open.
     */
    private static final int REQUEST_PERMISSION_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null) {
            String[] permissions = intent.getStringArrayExtra(PERMISSIONS_EXTRA);
            if (permissions == null) {
                Logger.error("Empty list of requested permissions");
                finishWithResult(true, null);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean isNeedRequest = false;
                    // The loop stops at the first permission that is not granted. For example,
                    // with CAMERA granted and LOCATION denied, the flag is set at LOCATION and the
                    // whole array is then requested.
                    for (String permission : permissions) {
                        if (ActivityCompat.checkSelfPermission(this, permission)
                                != PackageManager.PERMISSION_GRANTED) {
                            isNeedRequest = true;
                            break;
                        }
                    }
                    if (isNeedRequest) {
                        requestPermissions(permissions, REQUEST_PERMISSION_CODE);
                    } else {
                        finishWithResult(true, permissions);
                    }
                } else {
                    finishWithResult(true, permissions);
                }
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        Preconditions.checkNotBlank(permissions, "permissions");
        Preconditions.checkNotBlank(grantResults, "grantResults");
        // super is called so that fragments and the support library still receive the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSION_CODE) {
            // A single denial finishes with false; the activity reports true only when every
            // result is PERMISSION_GRANTED.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    finishWithResult(false, permissions);
                    return;
                }
            }
            finishWithResult(true, permissions);
        }
    }

    private void finishWithResult(boolean isGranted, String[] permissionNames) {
        final Intent intent = new Intent();
        intent.putExtra(IS_GRANTED_EXTRA, isGranted);
        intent.putExtra(REQUESTED_PERMISSION_NAMES_EXTRA, permissionNames);
        // The same result code is used for both outcomes; the boolean extra carries the decision.
        setResult(Activity.RESULT_FIRST_USER, intent);
        finish();
    }
}
