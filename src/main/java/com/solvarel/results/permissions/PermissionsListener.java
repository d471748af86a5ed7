/*
 * Callback pair telling a caller whether permissions were granted or denied.
 */
package com.solvarel.results.permissions;

public interface PermissionsListener {

    void onGranted();

    void onDenied();

}
