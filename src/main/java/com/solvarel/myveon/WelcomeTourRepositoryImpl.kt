/*
 * Works out whether the welcome tour should be shown by combining a saved preference flag with the
 * current identity, and saves that flag when the tour is marked as shown. Both methods use the
 * MY_VEON_WELCOME_TOUR_WAS_SHOWN key in the same preferences, so a write through
 * setWelcomeTourShown is what shouldShowWelcomeTour later reads.
 */
package com.solvarel.myveon

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.seldario.None
import com.seldario.Option
import com.seldario.Some
import com.seldario.core.toOptional
import com.solrevik.button.prefs.PrefUtils
import com.solvarel.common.rx.RxHelper
import com.solvarel.identity.IdentityRepository
import com.solvarel.identity.model.Identity
import com.solvarel.repositories.utils.PreferenceObservable
import com.jaldatro.veon.sdk.BuildProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class WelcomeTourRepositoryImpl(context: Context, private val identityRepository: IdentityRepository) : WelcomeTourRepository {

    private val prefs: SharedPreferences = PrefUtils.getPreferences(context.applicationContext)
    /**
     * Read once at construction; while it is false, shouldShowWelcomeTour emits only false,
     * whatever the flag and identity are.
     */
    private val debugBuild = BuildProvider.isItalyApp(context)

    // commit() writes synchronously, before the Completable completes
    @SuppressLint("ApplySharedPref")
    override fun setWelcomeTourShown(shown: Boolean): Completable =
        Completable.fromAction { prefs.edit().putBoolean("MY_VEON_WELCOME_TOUR_WAS_SHOWN", shown).commit() }

    override fun shouldShowWelcomeTour(): Observable<Boolean> {
        val wasShownObservable = PreferenceObservable(prefs, "MY_VEON_WELCOME_TOUR_WAS_SHOWN", true)
        val identityObservable = identityRepository.observeIdentity().map { it.toOptional() }

        // combineLatest emits nothing until both sources have emitted once, then recomputes on
        // each change of either. With debugBuild true, flag false and an identity whose
        // association is done, it yields true; with no identity it yields false.
        return Observable.combineLatest<Boolean, Option<Identity>, Boolean>(
            wasShownObservable,
            RxHelper.toObservable(identityObservable),
            BiFunction { wasShown, identity ->
                debugBuild &&
                        !wasShown &&
                        when (identity) {
                            is Some -> {
                                identity.value.isAssociationDone
                            }
                            is None -> {
                                false
                            }
                        }
            }
        )
    }
}
