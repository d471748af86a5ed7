package com.jaldatro.veon.sdk.onboarding.appearance

import com.solvarel.common.mvi.MviResult

/**
 * Only Proceed implements MviResult, so only it can be emitted where an MviResult is expected.
 */
sealed class AppearanceEffect {

    /**
     * The view needs to proceed to the next step
     */
    object Proceed : AppearanceEffect(), MviResult

    /**
     * The view needs to close
     */
    object Close : AppearanceEffect()

    /**
     * User avatar has been updated
     */
    data class AvatarUriUpdated(val avatarUri: String) : AppearanceEffect() {
        /**
         * The printed name is the action's UserAvatarUriChanged, not this class's name.
         */
        override fun toString(): String = "UserAvatarUriChanged(avatarUri=$avatarUri)"
    }

    /**
     * User discovery setting has been updated
     */
    data class DiscoverySettingUpdated(val isDiscoveryEnabled: Boolean) : AppearanceEffect() {
        /**
         * Prints as the matching action UserDiscoverySettingChanged.
         */
        override fun toString(): String = "UserDiscoverySettingChanged(isDiscoveryEnabled=$isDiscoveryEnabled)"
    }

    /**
     * User location sharing setting has been updated
     */
    data class LocationSharingUpdated(val isLocationSharingEnabled: Boolean) : AppearanceEffect() {
        /**
         * Prints as the matching action LocationSharingSettingChanged.
         */
        override fun toString(): String =
                "LocationSharingSettingChanged(isLocationSharingEnabled=$isLocationSharingEnabled)"
    }

    /**
     * The view exits
     */
    object Exit : AppearanceEffect()

    /**
     * The dialog has been dismissed
     */
    object Dismiss : AppearanceEffect()

}
