/*
 * Applies remote config switches to Firebase Performance. VeonRemoteConfig calls initialize after
 * every fetch completes, successful or not, so the values come from whatever config is active at
 * that point.
 */
package com.solvarel.firebase.performance

import com.google.firebase.perf.FirebasePerformance
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig
import com.jaldatro.common.logging.Logger

object PerformanceInitializer {

    private val firebasePerformance = FirebasePerformance.getInstance()
    /**
     * This value stays true until initialize overwrites it with the remote flag.
     */
    private var customTracesEnabled = true

    fun initialize() {
        Logger.log("Initialized")

        customTracesEnabled = VeonRemoteConfig.isFirebasePerformanceCustomTraceEnabled

        val isFirebasePerformanceEnabled = VeonRemoteConfig.isFirebasePerformanceEnabled
        // The call turns collection on or off according to the remote flag, which falls back to
        // its resource default when nothing was fetched.
        firebasePerformance.setPerformanceCollectionEnabled(isFirebasePerformanceEnabled)
    }
}
