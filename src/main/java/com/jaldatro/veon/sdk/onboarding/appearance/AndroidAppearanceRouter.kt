/*
 * Turns onboarding appearance navigation requests into commands for the screen whose callback is
 * registered under the appearance layout's class name, looking that callback up again on every
 * call. The image picker is sent as an activity-result command carrying an avatar intent, and the
 * association and proposition screens are sent as forward commands. The finish notice skips the
 * screen and goes straight to the SDK bridge's chat action.
 */
package com.jaldatro.veon.sdk.onboarding.appearance

import android.content.Context
import com.solvarel.navigation.ActivityResultCommand
import com.solvarel.navigation.CallbackRegistry
import com.solvarel.navigation.ForwardCommand
import com.solvarel.navigation.NavigationCallback
import com.solvarel.utils.imagepicker.ImagePickerActivity
import com.jaldatro.veon.sdk.bridge.SdkBridge
import com.jaldatro.veon.sdk.onboarding.association.AssociationProposalScreen
import com.jaldatro.veon.sdk.onboarding.association.italy.AssociationItalyProposalScreen
import com.jaldatro.veon.sdk.onboarding.proposition.unknown.UnknownUserNonOpcoSinglePropositionScreen
import com.jaldatro.veon.sdk.onboarding.proposition.unknown.UnknownUserOpcoSinglePropositionScreen

class AndroidAppearanceRouter(navigatorHolder: CallbackRegistry, context: Context) : AppearanceRouter(navigatorHolder) {

    /**
     * Keeps only the application context, so the router holds no reference to a shorter-lived
     * context it was given.
     */
    private val context = context.applicationContext

    /**
     * Null when no callback is registered under layoutClassName, and then every open method does
     * nothing.
     */
    private val currentScreen: NavigationCallback?
        get() = getNavigatorHolder()?.get(layoutClassName)

    override fun openImagePicker() {
        currentScreen?.apply {
            val intent = ImagePickerActivity.createAvatarIntent(context)
            onResult(ActivityResultCommand(3232, intent))
        }
    }

    override fun openAssociation() {
        currentScreen?.onResult(ForwardCommand(AssociationProposalScreen()))
    }

    override fun openItalyAssociation() {
        currentScreen?.onResult(ForwardCommand(AssociationItalyProposalScreen()))
    }

    override fun openUnknownProposition() {
        currentScreen?.onResult(ForwardCommand(UnknownUserNonOpcoSinglePropositionScreen()))
    }

    override fun openUnknownPropositionDetails() {
        currentScreen?.onResult(ForwardCommand(UnknownUserOpcoSinglePropositionScreen()))
    }

    override fun notifyFinished() {
        SdkBridge.getInstance()
                .openChatAction()
                .call(Unit)
    }
}
