/*
 * Defines the closed set of user intentions that the support chat screen sends to its presenter.
 * Because the class is sealed, the presenter's when can name every subtype. Each subtype has a
 * SupportAction of the same name and with the same payload.
 */
package com.solvarel.chat.details.support.mvi

import com.solvarel.common.mvi.MviResult

/**
 * Intentions for [ChatWithSupportPresenter]
 */
internal sealed class SupportIntention {
    /**
     * Initialize also implements MviResult, which lets it be used wherever an MviResult is
     * expected. No other intention here does.
     */
    object Initialize : SupportIntention(), MviResult
    object Retry : SupportIntention()
    object Refresh : SupportIntention()
    /**
     * Carries the draft text as a CharSequence, which the mapper places into
     * SupportAction.CropDraftMessage.
     */
    data class CropDraftMessage(val draftMessage: CharSequence) : SupportIntention()
    object Open : SupportIntention()
    object Close : SupportIntention()
    object Finish : SupportIntention()
    data class DraftMessageChanged(val draftMessage: CharSequence) : SupportIntention()
    data class SendDraftMessage(val draftMessage: CharSequence) : SupportIntention()
    object Dismiss : SupportIntention()
    data class SearchMessage(val searchQuery: CharSequence) : SupportIntention()
    object Pause : SupportIntention()
    object Resume : SupportIntention()
    data class SelectOrDeselectItem(val messageId: Long) : SupportIntention()
    object Back : SupportIntention()
    object Attach : SupportIntention()
    data class ForwardSelectedMessages(val conversationId: Long) : SupportIntention()
    object Reset : SupportIntention()
    object Submit : SupportIntention()
    /**
     * The offer id is a String, while the message and conversation ids are Long.
     */
    data class ShowOffer(val offerId: String) : SupportIntention()
}
