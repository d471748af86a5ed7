/*
 * Defines the results the appearance view model hands to the presenter's reducer: one full
 * snapshot of the user's appearance settings, three single-field changes and an Idle no-op. Each
 * result that carries data defines equality and hashing by hand over all of its fields, so two
 * results holding the same values compare equal.
 */
package com.jaldatro.veon.sdk.onboarding.appearance

sealed class AppearanceResult {
    class FullResult(
        val showInitialPermissionsDialog: Boolean,
        val avatarUri: String,
        val fullName: String,
        val discoveryEnabled: Boolean,
        val locationSharingEnabled: Boolean
    ) : AppearanceResult() {
        override fun toString() = "FullResult(showInitialPermissionsDialog=$showInitialPermissionsDialog, avatarUri=$avatarUri, " +
                "fullName=$fullName, isDiscoveryEnabled=$discoveryEnabled, isLocationSharingEnabled=$locationSharingEnabled)"

        /**
         * Compares the same five fields that hashCode mixes, so equal results always hash alike.
         */
        override fun equals(other: Any?) = other is FullResult
                && other.showInitialPermissionsDialog == showInitialPermissionsDialog
                && other.avatarUri == avatarUri
                && other.fullName == fullName
                && other.discoveryEnabled == discoveryEnabled
                && other.locationSharingEnabled == locationSharingEnabled

        /**
         * Starts from the dialog flag as 1 or 0, then for each further field multiplies by 31 and
         * adds that field's hash, counting booleans as 1 or 0, so the order of the fields affects
         * the result.
         */
        override fun hashCode(): Int {
            var result = if (showInitialPermissionsDialog) 1 else 0
            result = 31 * result + avatarUri.hashCode()
            result = 31 * result + fullName.hashCode()
            result = 31 * result + (if (discoveryEnabled) 1 else 0)
            result = 31 * result + (if (locationSharingEnabled) 1 else 0)
            return result
        }
    }

    class UserAvatarChanged(
        val avatarUri: String
    ) : AppearanceResult() {
        override fun toString() = "UserAvatarChangedUri(avatarUri=$avatarUri)"
        override fun equals(other: Any?) = other is UserAvatarChanged && other.avatarUri == avatarUri
        override fun hashCode() = avatarUri.hashCode()
    }

    class DiscoverySettingChanged(
        val discoveryEnabled: Boolean
    ) : AppearanceResult() {
        override fun toString() = "UserDiscoveryChangedSetting(isDiscoveryEnabled=$discoveryEnabled)"
        override fun equals(other: Any?) = other is DiscoverySettingChanged && other.discoveryEnabled == discoveryEnabled
        /**
         * true hashes to 1 and false to 0, which keeps hashing consistent with equals on the one
         * field.
         */
        override fun hashCode() = if (discoveryEnabled) 1 else 0
    }

    class LocationSharingChanged(
        val locationSharingEnabled: Boolean
    ) : AppearanceResult() {
        override fun toString() = "LocationSharingChangedSetting(isLocationSharingEnabled=$locationSharingEnabled)"
        override fun equals(other: Any?) = other is LocationSharingChanged && other.locationSharingEnabled == locationSharingEnabled
        override fun hashCode() = if (locationSharingEnabled) 1 else 0
    }

    /**
     * A single object, so every Idle is the same instance and equals itself without an override.
     */
    object Idle : AppearanceResult()
}
