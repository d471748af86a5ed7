/*
 * Holds the appearance screen's state as an immutable value, which the reducer replaces through
 * copy.
 */
package com.jaldatro.veon.sdk.onboarding.appearance

import com.solvarel.common.mvi.Loadable
import com.solvarel.common.mvi.MviState

/**
 * The dialog flag stays Loadable.empty until a FullResult sets it, and by default discovery is on
 * and location sharing is off.
 */
data class AppearanceState(
    val showInitialPermissionsDialog: Loadable<Boolean> = Loadable.empty(),
    val avatarUri: String = "",
    val fullName: String = "",
    val discoveryEnabled: Boolean = true,
    val locationSharingEnabled: Boolean = false
) : MviState() {
    override fun toString() = "OnboardingAppearanceState(showInitialPermissionsDialog=$showInitialPermissionsDialog, avatarUri=$avatarUri, " +
            "fullName=$fullName, isDiscoveryEnabled=$discoveryEnabled, isLocationSharingEnabled=$locationSharingEnabled)"
}
