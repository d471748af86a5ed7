/*
 * Inputs that the activity feeds to the processor. Two of them carry the Activity or Intent the
 * processor works on.
 */
package com.solvarel.mgm.invite.deeplink

import android.app.Activity
import android.content.Intent

sealed class DeepLinkAction {
    object DeepLinkDone : DeepLinkAction()
    object CheckGoogleApiAvailability : DeepLinkAction()
    data class MakeGoogleApiAvailable(val activity: Activity) : DeepLinkAction()
    data class RetreiveInvitation(val intent: Intent) : DeepLinkAction()
}
