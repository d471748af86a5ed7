package com.jaldatro.veon.sdk.onboarding.appearance

/**
 * <p>
 * Actions that the appearance screen can perform
 */
sealed class AppearanceAction {

    /**
     * Loads current identity from identity repository
     */
    object LoadIdentity : AppearanceAction()

    /**
     * Continue option has been selected
     */
    object Continue : AppearanceAction()

    /**
     * User has changed the avatar
     */
    data class UserAvatarUriChanged(val avatarUri: String) : AppearanceAction()

    /**
     * User has changed the discoverable setting
     */
    data class UserDiscoverySettingChanged(val isDiscoveryEnabled: Boolean) : AppearanceAction()

    /**
     * User has changed the location sharing setting
     */
    data class LocationSharingSettingChanged(val isLocationSharingEnabled: Boolean) : AppearanceAction()

    /**
     * User has finished the appearance step
     */
    object Finish : AppearanceAction()

    /**
     * User has submitted the appearance screen
     */
    object Submit : AppearanceAction()
}
