/*
 * Permission and result helpers for activities; splitPermissionResults sorts denied permissions by
 * whether a rationale would be shown.
 */
package com.solvarel.common.android.ext

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat

/**
 * True when a rationale would be shown for any given permission, not when one is granted.
 */
fun Activity.hasAnyPermission(vararg permissions: String) =
    permissions.any { permission -> ActivityCompat.shouldShowRequestPermissionRationale(this, permission) }

fun Activity.requestPermissions(permissions: Array<String>, requestCode: Int) =
    ActivityCompat.requestPermissions(this, permissions, requestCode)

/**
 * Granted entries are dropped; denied ones go left if a rationale would be shown, else right.
 * Example: [A,B,C] with [granted, denied, denied] and a rationale for B only gives ([B],[C]).
 * grantResults must be at least as long as permissions.
 */
fun Activity.splitPermissionResults(permissions: Array<String>, grantResults: IntArray): Pair<List<String>, List<String>> {
    val left = ArrayList<String>(permissions.size)
    val right = ArrayList<String>(permissions.size)
    for ((i, permission) in permissions.withIndex()) {
        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
            if (hasAnyPermission(permission)) left.add(permission) else right.add(permission)
        }
    }
    return left to right
}

fun Activity.finishWithResult(resultCode: Int, data: Intent? = null) {
    // The result is set before finishing so it is delivered with the finish.
    setResult(resultCode, data)
    finish()
}

/** The name callers use for [requestPermissions]. */
fun Activity.requestPermissionsCompat(permissions: Array<String>, requestCode: Int) =
    ActivityCompat.requestPermissions(this, permissions, requestCode)
