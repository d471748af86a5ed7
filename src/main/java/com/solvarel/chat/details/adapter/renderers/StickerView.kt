/*
 * Shows a named sticker in a holder's sticker view. The view is blanked first, so with a null
 * name, or on a reused view, it ends empty instead of keeping the previous sticker.
 */
package com.solvarel.chat.details.adapter.renderers

import android.content.Context
import com.solrevik.button.stories.conversation.widgets.AspectRatioGifImageView
import com.solrevik.button.stories.conversation.widgets.StickersKeyboard

interface StickerView {
    val stickerView: AspectRatioGifImageView

    object StickerBinder {
        fun bind(view: StickerView, stickerName: String?) {
            view.stickerView.setImageDrawable(null)
            if (stickerName != null) {
                val context: Context = view.stickerView.context.applicationContext
                StickersKeyboard.loadStickerDrawable(context, stickerName).let {
                    view.stickerView.setImageDrawable(it)
                }
            }
        }
    }
}
