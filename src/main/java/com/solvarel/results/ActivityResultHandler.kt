/*
 * Tracks at most one outstanding activity-result or permissions request as a target id plus a
 * request code, with -1 meaning none. A new request is refused and logged while another is
 * pending. consumeTarget returns the target only when the request code matches, and it clears the
 * slot when it does. saveState and restoreState carry the pending pair across recreation through a
 * Bundle.
 */
package com.solvarel.results

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.solvarel.results.permissions.PermissionsManager
import com.solvarel.results.permissions.PermissionsRequest
import com.jaldatro.common.logging.Logger

class ActivityResultHandler {

    private var activeTargetId = -1
    private var activeRequestCode = -1

    fun requestActivityResult(activity: Activity, targetId: Int, requestCode: Int, intent: Intent): Boolean {
        var result = false
        // A second request while one is pending returns false and leaves the pending pair
        // untouched.
        if (activeTargetId != -1) {
            Logger.error("Trying to request activity result with $targetId::$requestCode while having ongoing request: $activeTargetId::$activeRequestCode")
        } else {
            activeTargetId = targetId
            activeRequestCode = requestCode
            // If the launch throws, the slot is cleared before rethrowing so that later requests
            // are not refused.
            try {
                activity.startActivityForResult(intent, requestCode)
            } catch (e: RuntimeException) {
                activeTargetId = -1
                activeRequestCode = -1
                throw e
            }
            result = true
        }
        return result
    }

    fun requestPermissions(activity: Activity, targetId: Int, requestCode: Int, permissionsRequest: PermissionsRequest): Boolean {
        var result = false
        if (activeTargetId != -1) {
            Logger.error("Trying to request permissions with $targetId::$requestCode while having ongoing request: $activeTargetId::$activeRequestCode")
        } else {
            activeTargetId = targetId
            activeRequestCode = requestCode
            PermissionsManager.start(activity, requestCode, permissionsRequest)
            result = true
        }
        return result
    }

    /**
     * Example: after a request with target 7 and code 3, consumeTarget(3) returns 7 and clears the
     * slot. consumeTarget(4) logs and returns -1, and 7/3 stays pending.
     */
    fun consumeTarget(requestCode: Int): Int {
        var result = -1
        if (activeTargetId == -1) {
            Logger.error("Trying to get current target with request code: $requestCode while no ongoing request.")
        } else if (activeRequestCode != requestCode) {
            Logger.error("Trying to get current target with request code: $requestCode while ongoing request code is different: $activeRequestCode")
        } else {
            result = activeTargetId
            activeTargetId = -1
            activeRequestCode = -1
        }
        return result
    }

    fun restoreState(bundle: Bundle?) {
        // A null bundle leaves the current pair as it is, and missing keys restore -1, meaning no
        // request.
        if (bundle != null) {
            activeTargetId = bundle.getInt(VIEW_ACTIVITY_RESULT_HANDLER_ACTIVE_TARGET_ID, -1)
            activeRequestCode = bundle.getInt(VIEW_ACTIVITY_RESULT_HANDLER_ACTIVE_REQUEST_CODE, -1)
        }
    }

    fun saveState(outBundle: Bundle) {
        outBundle.putInt(VIEW_ACTIVITY_RESULT_HANDLER_ACTIVE_TARGET_ID, activeTargetId)
        outBundle.putInt(VIEW_ACTIVITY_RESULT_HANDLER_ACTIVE_REQUEST_CODE, activeRequestCode)
    }

    /**
     * These Bundle keys are shared by saveState and restoreState, so renaming them stops state
     * saved under the old keys from being restored.
     */
    companion object DEFAULT {
        private const val VIEW_ACTIVITY_RESULT_HANDLER_ACTIVE_TARGET_ID = "view_activity_result_handler::active_target_id"
        private const val VIEW_ACTIVITY_RESULT_HANDLER_ACTIVE_REQUEST_CODE = "view_activity_result_handler::active_request_code"
    }
}
