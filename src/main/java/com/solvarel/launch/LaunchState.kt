/*
 * Results of the launch checks: active user, association need and force-update status.
 */
package com.solvarel.launch

data class LaunchState(
        val hasActiveUser: Boolean,
        val requiresAssociation: Boolean,
        val forceUpdateStatus: ForceUpdateStatus
)
