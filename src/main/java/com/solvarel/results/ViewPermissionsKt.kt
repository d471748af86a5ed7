/*
 * Forwards a permissions request to the view's activity with the view id as the target. It returns
 * false when no ActivityResultListener activity is found.
 */
package com.solvarel.results

import android.view.View
import com.solvarel.common.android.ext.getActivity
import com.solvarel.results.permissions.PermissionsRequest

fun View.requestPermissions(requestCode: Int, request: PermissionsRequest): Boolean {
    if (id == View.NO_ID) {
        throw IllegalStateException("Provide unique Id for the View to request permissions")
    }

    return (getActivity() as? ActivityResultListener)?.onPermissionsResult(id, requestCode, request) ?: false
}
