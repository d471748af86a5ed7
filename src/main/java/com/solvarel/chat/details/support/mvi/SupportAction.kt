/*
 * Lists the commands the presenter passes to the interactor. The presenter's mapper creates each
 * one from the SupportIntention of the same name. Commands with a payload are data classes, so two
 * with equal payloads compare equal. Commands without one are singleton objects.
 */
package com.solvarel.chat.details.support.mvi

internal sealed class SupportAction {
    object Initialize : SupportAction()
    object Retry : SupportAction()
    object Refresh : SupportAction()
    object Close : SupportAction()
    object Finish : SupportAction()
    /**
     * The draft text is passed on as the same CharSequence the intention carried.
     */
    data class CropDraftMessage(val draftMessage: CharSequence) : SupportAction()
    object Open : SupportAction()
    data class DraftMessageChanged(val draftMessage: CharSequence) : SupportAction()
    data class SendDraftMessage(val draftMessage: CharSequence) : SupportAction()
    object Dismiss : SupportAction()
    data class SearchMessage(val searchQuery: CharSequence) : SupportAction()
    object Pause : SupportAction()
    object Resume : SupportAction()
    /**
     * Identifies the message whose selection is toggled, and is copied unchanged from
     * SelectOrDeselectItem.
     */
    data class SelectOrDeselectItem(val messageId: Long) : SupportAction()
    object Back : SupportAction()
    object Attach : SupportAction()
    /**
     * The id of the conversation that the selected messages are forwarded to.
     */
    data class ForwardSelectedMessages(val conversationId: Long) : SupportAction()
    object Reset : SupportAction()
    object Submit : SupportAction()
    data class ShowOffer(val offerId: String) : SupportAction()
}
