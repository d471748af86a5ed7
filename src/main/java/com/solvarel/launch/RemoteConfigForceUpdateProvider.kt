/*
 * Reads the force-update status from remote config on each call; unrecognised values count as
 * NONE, so no update is forced.
 */
package com.solvarel.launch

import com.solvarel.firebase.remoteconfig.VeonRemoteConfig

class RemoteConfigForceUpdateProvider : ForceUpdateProvider {

    override fun getForceUpdateStatus(): ForceUpdateStatus {
        return ForceUpdateStatus.fromName(VeonRemoteConfig.forceUpdateStatus)
    }

    override fun isForceUpdate(): Boolean {
        return ForceUpdateStatus.fromName(VeonRemoteConfig.forceUpdateStatus) != ForceUpdateStatus.NONE
    }
}
