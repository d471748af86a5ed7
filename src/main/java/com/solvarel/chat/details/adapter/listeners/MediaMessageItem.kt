/*
 * Holds the shared, precomputed view data for GIF message rows, which GifMessageView.bindData
 * reads. IncomingGifItem and OutgoingGifItem extend it with fields specific to their side.
 */
package com.solvarel.chat.details.adapter.listeners

import android.content.Context
import com.solrevik.button.db.model.MediaContentItem
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.MessageItemViewModel
import com.solvarel.chat.details.adapter.MessageViewModel
import com.solvarel.common.Nullables

sealed class MediaMessageItem(context: Context,
                              searchText: String,
                              searchResult: Int,
                              matches: Array<Int>?,
                              disableAutoLinks: Boolean,
                              mediaContentItem: MediaContentItem?,
                              commonParams: CommonParams) : MessageItemViewModel(commonParams) {

    private val messageItem = commonParams.messageItem

    val caption = mediaContentItem?.caption
    /**
     * Falls back to 2f when there is no media item or the item has no ratio.
     */
    val aspectRatio = mediaContentItem?.aspectRatio ?: 2f
    /**
     * The status is compared with 1 through Nullables, and the result controls whether bindData
     * attaches an 8-loop listener.
     */
    val hasAttachment = Nullables.isIntNotEqualToOrNull(commonParams.messageItem.status, 1)
    /**
     * Null message text is replaced with an empty string before the text view model is built.
     */
    val viewModel = MessageViewModel.FACTORY.create(context, messageItem.text ?: "",
            searchText, disableAutoLinks, viewType, searchResult, matches)
}
