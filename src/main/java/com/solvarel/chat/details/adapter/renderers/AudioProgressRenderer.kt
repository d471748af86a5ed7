/*
 * Feeds playback progress for one audio message into its progress view, first attaching the
 * load-status label to that view.
 */
package com.solvarel.chat.details.adapter.renderers

import android.widget.TextView
import com.solrevik.button.stories.conversation.widgets.MessageItemAudioProgressView

internal interface AudioProgressRenderer {

    val loadStatusView: TextView
    val progressView: MessageItemAudioProgressView

    fun updateProgress(mediaId: String, progress: Float) {
        progressView.setLoadStatusView(loadStatusView)
        progressView.setAudio(progress, mediaId)
    }
}
