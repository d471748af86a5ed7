/*
 * Declares the navigation operations of the onboarding appearance flow and leaves how each is
 * carried out to subclasses such as AndroidAppearanceRouter.
 */
package com.jaldatro.veon.sdk.onboarding.appearance

import com.solvarel.navigation.CallbackRegistry
import com.solvarel.navigation.NavigatorHost

abstract class AppearanceRouter(navigatorHolder: CallbackRegistry)
    : NavigatorHost(navigatorHolder) {

    companion object {
        /**
         * Exposed as a static Java field, it is the key under which the appearance layout's
         * callback is looked up.
         */
        @JvmField
        val layoutClassName: String = OnboardingAppearanceLayout::class.java.name
    }

    abstract fun openImagePicker()

    abstract fun openAssociation()

    abstract fun openItalyAssociation()

    abstract fun notifyFinished()

    abstract fun openUnknownProposition()

    abstract fun openUnknownPropositionDetails()
}
