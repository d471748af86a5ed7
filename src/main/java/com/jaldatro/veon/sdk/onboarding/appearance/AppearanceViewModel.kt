/*
 * Turns the appearance screen's action stream into results and navigation. The transformer shares
 * the incoming actions on the injected scheduler, splits them by type into one branch each, and
 * merges the branches' results back into one stream. The initial load and the setting changes
 * write through updateIdentity, which rebuilds and saves the stored identity under a lock. Setting
 * changes then echo the new value as a result. Submit and Finish emit no results and only call the
 * router; Submit picks its route from the association status, the opco's feature set and whether
 * this is the Italy build.
 */
package com.jaldatro.veon.sdk.onboarding.appearance

import com.solvarel.common.mvi.Processor
import com.solvarel.common.slot.StringUtils
import com.solvarel.identity.IdentityRepository
import com.solvarel.identity.model.AssociationStatus
import com.solvarel.identity.model.Identity
import com.jaldatro.veon.sdk.BuildProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler

/**
 * <p>
 * This interactor performs the business logic for the appearance screen in onboarding flow
 */
class AppearanceViewModel(private val router: AppearanceRouter,
                                   private val buildProvider: BuildProvider,
                                   private val identityRepository: IdentityRepository,
                                   private val interactorHelper: AppearanceDataSource,
                                   private val scheduler: Scheduler) : Processor<AppearanceAction, AppearanceResult> {

    /**
     * Guards the read, change and save in updateIdentity, so concurrent updates from this view
     * model cannot overwrite each other's change.
     */
    private val lock = Any()

    /**
     * Handles the [AppearanceAction.LoadIdentity] action
     */
    private val loadIdentityTransformer = ObservableTransformer<Any, AppearanceResult> { action ->
        action.flatMap {
            Observable.fromCallable {

                //Updates identity with default settings
                updateIdentity {
                    // These defaults are written before the read below, so every load resets
                    // discovery to on and location sharing to off, discarding earlier choices.
                    it.setUserDiscoveryEnabled(true)
                    it.setLocationSharingEnabled(false)
                }

                //Reads current identity to obtain data for appearance screen model
                val identity = identityRepository.identity
                // A missing avatar becomes an empty string, so the result never carries null.
                val avatarUri = identity.avatarUri ?: ""
                val fullName = StringUtils.join(" ", identity.firstName, identity.lastName)
                // The two flags are read back from the repository after the save above, not taken
                // from the defaults directly.
                AppearanceResult.FullResult(true, avatarUri, fullName, identity.isUserDiscoveryEnabled,
                        identity.isLocationSharingEnabled)
            }
        }
    }

    /**
     * Handles the [AppearanceAction.Submit] action
     */
    private val submitTransformer = ObservableTransformer<Any, AppearanceResult> { action ->
        action.switchMap {
            // switchMap drops the previous submit's stream when a new Submit arrives. The
            // Completable emits no item, so this branch only triggers navigation.
            Completable.fromAction {
                val identity = identityRepository.identity
                // The stored status string is mapped to an AssociationStatus before any route is
                // chosen.
                val status = interactorHelper.getAssociationStatus(identity.defaultAssociationStatus)

                // Association comes first when the opco's feature set enables it and the status is
                // possible. Otherwise the Italy build checks validation info, and other builds
                // choose by status. For example, a non-Italy build with association disabled and
                // status ASSOCIATION_IS_POSSIBLE goes to openUnknownPropositionDetails.
                if (interactorHelper.loadAppearance(identity.opco).isAssociationEnabled() && AssociationStatus.ASSOCIATION_IS_POSSIBLE == status) {
                    router.openAssociation()
                } else if (buildProvider.isItalyBuild) {
                    val validationInfo = identityRepository.validationInfo
                    // Null validation info, or info that is not both opco and associable, ends the
                    // step through notifyFinished.
                    if (validationInfo != null && validationInfo.isOpco && validationInfo.isAssociable) {
                        router.openItalyAssociation()
                    } else {
                        router.notifyFinished()
                    }
                } else {
                    if (AssociationStatus.ASSOCIATION_NOT_POSSIBLE == status) {
                        router.openUnknownProposition()
                    } else {
                        router.openUnknownPropositionDetails()
                    }
                }
            }.toObservable<AppearanceResult>()
        }
    }

    /**
     * publish shares one upstream subscription among all branches. observeOn runs repository
     * writes and router calls on the injected scheduler.
     */
    override fun transformer(): ObservableTransformer<in AppearanceAction, out AppearanceResult> {
        return ObservableTransformer<AppearanceAction, AppearanceResult> { actions ->
            actions.observeOn(scheduler).publish { shared ->
                Observable.merge<AppearanceResult>(listOf(

                        // Loading identity
                        shared
                                .ofType(AppearanceAction.LoadIdentity::class.java)
                                .compose(loadIdentityTransformer),

                        // Return IDLE result
                        shared
                                .ofType(AppearanceAction.Continue::class.java)
                                .map { AppearanceResult.Idle },

                        // User has changed an avatar
                        shared
                                .ofType(AppearanceAction.UserAvatarUriChanged::class.java)
                                .map {
                                    // The save happens before the result is emitted, so a throwing
                                    // save errors the whole merged stream instead of echoing the
                                    // value.
                                    updateIdentity { identity -> identity.setAvatarUri(it.avatarUri) }
                                    AppearanceResult.UserAvatarChanged(it.avatarUri)
                                },

                        // Discovery changed
                        shared
                                .ofType(AppearanceAction.UserDiscoverySettingChanged::class.java)
                                .map {
                                    updateIdentity { identity -> identity.setUserDiscoveryEnabled(it.isDiscoveryEnabled) }
                                    AppearanceResult.DiscoverySettingChanged(it.isDiscoveryEnabled)
                                },

                        // Location sharing changed
                        shared
                                .ofType(AppearanceAction.LocationSharingSettingChanged::class.java)
                                .map {
                                    updateIdentity { identity -> identity.setLocationSharingEnabled(it.isLocationSharingEnabled) }
                                    AppearanceResult.LocationSharingChanged(it.isLocationSharingEnabled)
                                },

                        shared
                                .ofType(AppearanceAction.Finish::class.java)
                                .flatMapCompletable { Completable.fromAction { router.openImagePicker() } }
                                .toObservable<AppearanceResult>(),

                        shared
                                .ofType(AppearanceAction.Submit::class.java)
                                .compose(submitTransformer)
                ))
            }
        }
    }

    /**
     * Update the identity information using the given builder action
     *
     * @param action builder action to update identity
     */
    private fun updateIdentity(action: (Identity.Builder) -> Identity.Builder) {
        synchronized(lock) {
            // The builder starts from the stored identity, so fields the action leaves alone keep
            // their saved values.
            val builder = identityRepository.identity.toBuilder()
            val identity = action.invoke(builder).build()
            identityRepository.saveIdentity(identity)
        }
    }

}
