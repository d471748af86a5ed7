package com.solrevik.button.utils;

import android.content.pm.PackageManager;

public class PermissionUtil {

    /**
     * Checks if the permissions granted
     * @param grantResults results of permission request
     * @return true if all permissions granted, false - otherwise
     */
    public static boolean verifyPermissions(int[] grantResults){
        // An empty results array counts as not granted.
        if(grantResults.length < 1){
            return false;
        }

        // Verify that all required permissions have been granted
        boolean result = true;
        // Stops at the first result that is not PERMISSION_GRANTED.
        for (int permissionGranted : grantResults) {
            if(permissionGranted != PackageManager.PERMISSION_GRANTED){
                result = false;
                break;
            }
        }
        return result;
    }
}
