/*
 * Holds the audio fields shared by incoming and outgoing rows. When no media item is given, they
 * fall back to an empty text and zero progress.
 */
package com.solvarel.chat.details.adapter.items.audio

import com.solrevik.button.db.model.MediaContentItem
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.MessageItemViewModel

sealed class AudioMessageViewModel(
        mediaContentItem: MediaContentItem?,
        commonParams: CommonParams) :
        MessageItemViewModel(commonParams) {

    val text = mediaContentItem?.extMediaId ?: ""
    val progress = mediaContentItem?.duration ?: 0f
}
