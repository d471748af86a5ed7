/*
 * Outcome of making Play services available: success, or the failure reported by the attempt.
 */
package com.solvarel.mgm.invite.deeplink.providers

sealed class TaskResult {

    object Success: TaskResult()
    data class Error(val error: Throwable): TaskResult()
}
