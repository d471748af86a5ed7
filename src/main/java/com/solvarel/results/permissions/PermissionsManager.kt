/*
 * Runs a runtime permission request for a caller that launches it through start and reads the
 * outcome as an activity result. On creation it requests the permissions that getDeniedPermissions
 * returns, or finishes with RESULT_OK when that list is empty. If any permissions are declined, it
 * either finishes as denied or, when the request has a rationale, sets a flag. That flag makes
 * onResumeFragments show BlockedPermissionsRationaleDialogFragment, which then calls onGranted or
 * onDenied here.
 */
package com.solvarel.results.permissions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.solrevik.button.utils.GeneralUtils
import com.solvarel.common.android.ext.finishWithResult
import com.solvarel.common.android.ext.getDeniedPermissions
import com.solvarel.common.android.ext.requestPermissionsCompat
import com.solvarel.common.android.ext.splitPermissionResults
import com.solvarel.common.delegates.lazyDelegate

class PermissionsManager : AppCompatActivity(), PermissionsListener {

    /**
     * Read from the launching intent on first use; launching without start leaves the extra
     * missing and throws.
     */
    private val permissionsRequest: PermissionsRequest by lazyDelegate {
        intent.getParcelableExtra<PermissionsRequest>(EXTRA_PERMISSIONS_REQUEST)
            ?: throw IllegalArgumentException("Permissions Request can't be null")
    }

    /**
     * Set by handleRequestResult and used once in onResumeFragments, which clears it before
     * showing the dialog so a later resume does not show the dialog again.
     */
    private var pendingBlockedRationale: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        checkAndRequestPermissions()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_CODE_PERMISSIONS -> handleRequestResult(permissions, grantResults)
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()

        // The dialog is shown here and not from the permission result callback, because a fragment
        // transaction committed before fragments resume can fail with a state-loss error.
        if (pendingBlockedRationale) {
            pendingBlockedRationale = false
            BlockedPermissionsRationaleDialogFragment.newInstance(permissionsRequest.deniedPermissionsRationaleResId)
                .show(supportFragmentManager, TAG_BLOCKED_PERMISSIONS_RATIONALE_DIALOG)
        }
    }

    /**
     * Called from the dialog's settings button. It opens this app's settings and returns
     * RESULT_PERMISSIONS_FROM_SETTINGS, so the caller can tell the user was sent to settings.
     */
    override fun onGranted() {
        GeneralUtils.openAppSettings(this)
        finishWithResult(RESULT_PERMISSIONS_FROM_SETTINGS)
    }

    override fun onDenied() {
        finishWithResult(RESULT_PERMISSIONS_DENIED)
    }

    private fun checkAndRequestPermissions() {
        val deniedPermissions =
            getDeniedPermissions(*permissionsRequest.permissions.toTypedArray())
        if (deniedPermissions.isNotEmpty()) {
            requestPermissionsCompat(deniedPermissions, REQUEST_CODE_PERMISSIONS)
        } else {
            finishWithResult(RESULT_OK)
        }
    }

    private fun handleRequestResult(permissions: Array<out String>, grantResults: IntArray) {
        val (granted, declined) = splitPermissionResults(arrayOf(*permissions), grantResults)
        if (declined.isNotEmpty()) {
            if (permissionsRequest.hasRationale) {
                pendingBlockedRationale = true
            } else {
                finishWithResult(RESULT_PERMISSIONS_DENIED)
            }
        } else if (granted.isNotEmpty()) {
            finishWithResult(RESULT_PERMISSIONS_DENIED)
        } else {
            finishWithResult(RESULT_OK)
        }
    }

    companion object {
        private const val REQUEST_CODE_PERMISSIONS = 42

        /**
         * RESULT_FIRST_USER is 1, so these codes are 2 and 3, apart from RESULT_OK and
         * RESULT_CANCELED.
         */
        const val RESULT_PERMISSIONS_DENIED = RESULT_FIRST_USER + 1
        const val RESULT_PERMISSIONS_FROM_SETTINGS = RESULT_FIRST_USER + 2

        private const val EXTRA_PERMISSIONS_REQUEST = "permissions_manager::permissions_request"
        private const val TAG_BLOCKED_PERMISSIONS_RATIONALE_DIALOG =
            "blocked_permissions_rationale_dialog_fragment_tag"

        fun start(activity: Activity, requestCode: Int, permissionsRequest: PermissionsRequest) {
            activity.startActivityForResult(
                Intent(activity, PermissionsManager::class.java)
                    .putExtra(EXTRA_PERMISSIONS_REQUEST, permissionsRequest),
                requestCode
            )
        }
    }

}
