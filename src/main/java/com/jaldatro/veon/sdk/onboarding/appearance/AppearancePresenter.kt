/*
 * Wires the appearance screen's MVI loop. Effects from the view are mapped one-to-one onto actions
 * for the view model, and the results it emits are folded into AppearanceState by the reducer. The
 * state keeps AppearanceState defaults until a FullResult arrives.
 */
package com.jaldatro.veon.sdk.onboarding.appearance

import com.solvarel.common.mvi.Loadable
import com.solvarel.common.mvi.MviPresenter

class AppearancePresenter constructor(
    interactor: AppearanceViewModel
) : MviPresenter<AppearanceEffect, AppearanceAction, AppearanceResult, AppearanceState>(interactor) {

    override fun getInitialState(): AppearanceState {
        return AppearanceState()
    }

    /**
     * Proceed is what refresh() sends, which runs the Continue action.
     */
    override fun getInitialIntention(): AppearanceEffect {
        return AppearanceEffect.Proceed
    }

    /**
     * Each effect yields exactly one action, and effects that carry data pass their single value
     * through unchanged, e.g. DiscoverySettingUpdated(false) becomes
     * UserDiscoverySettingChanged(false).
     */
    override fun getIntentionMapper(): (AppearanceEffect) -> AppearanceAction {
        return {
            when (it) {
                AppearanceEffect.Proceed -> AppearanceAction.Continue
                AppearanceEffect.Dismiss -> AppearanceAction.Submit
                AppearanceEffect.Close -> AppearanceAction.LoadIdentity
                AppearanceEffect.Exit -> AppearanceAction.Finish
                is AppearanceEffect.AvatarUriUpdated -> AppearanceAction.UserAvatarUriChanged(it.avatarUri)
                is AppearanceEffect.DiscoverySettingUpdated -> AppearanceAction.UserDiscoverySettingChanged(it.isDiscoveryEnabled)
                is AppearanceEffect.LocationSharingUpdated -> AppearanceAction.LocationSharingSettingChanged(it.isLocationSharingEnabled)
            }
        }
    }

    /**
     * FullResult overwrites all five state fields at once and wraps the dialog flag in Loadable.
     * Every other result changes one field and keeps the rest, e.g. a state with discoveryEnabled
     * true given DiscoverySettingChanged(false) yields the same state with discoveryEnabled false.
     */
    override fun getReducer(): (AppearanceState, AppearanceResult) -> AppearanceState {
        return { prevState, result ->
            when (result) {
                is AppearanceResult.FullResult -> prevState.copy(
                        showInitialPermissionsDialog = Loadable(result.showInitialPermissionsDialog),
                        avatarUri = result.avatarUri,
                        fullName = result.fullName,
                        discoveryEnabled = result.discoveryEnabled,
                        locationSharingEnabled = result.locationSharingEnabled)
                is AppearanceResult.UserAvatarChanged -> {
                    prevState.copy(avatarUri = result.avatarUri)
                }
                is AppearanceResult.DiscoverySettingChanged -> {
                    prevState.copy(discoveryEnabled = result.discoveryEnabled)
                }
                is AppearanceResult.LocationSharingChanged -> {
                    prevState.copy(locationSharingEnabled = result.locationSharingEnabled)
                }
                // Idle leaves the state as it was, since the copy equals prevState under data
                // class equality.
                AppearanceResult.Idle -> {
                    prevState.copy()
                }
            }
        }
    }
}
