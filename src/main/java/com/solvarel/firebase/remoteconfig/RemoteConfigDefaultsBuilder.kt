/*
 * Builds the default values for remote config by reading the string resource of every
 * VeonRemoteConfigKeys entry, keyed by its remote key name.
 */
package com.solvarel.firebase.remoteconfig

import android.content.res.Resources
import com.jaldatro.common.logging.Logger

class RemoteConfigDefaultsBuilder(private val resources: Resources) {

    fun buildDefaults() : HashMap<String, Any> {

        val map = HashMap<String, Any>()

        for (key in VeonRemoteConfigKeys.values()) {
            Logger.log("Setting default value for " + key.key)
            val value = resources.getString(key.id)
            // MGM_URL and CMS_API_BASE_URL share a key and a resource, so the later put overwrites
            // one entry with the identical value.
            map.put(key.key, value)
        }

        return map
    }
}
