/*
 * Dialog outcomes sent as results: an error dialog with its code, dismissed, or cancelled.
 */
package com.solvarel.mgm.invite.deeplink

sealed class DialogEffect : DeepLinkResultBase() {

    data class ErrorDialog(val errorCode: Int) : DialogEffect()

    object Dismissed : DialogEffect()

    object Cancelled : DialogEffect()
}
