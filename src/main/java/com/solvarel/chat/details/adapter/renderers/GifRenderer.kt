/*
 * Loads an animated GIF or a video preview from a URL into an aspect-ratio image view through
 * TenorHelper.
 */
package com.solvarel.chat.details.adapter.renderers

import com.solrevik.button.stories.conversation.gif.TenorHelper
import com.solrevik.button.stories.conversation.widgets.AspectRatioImageView

internal interface GifRenderer {

    val gifView: AspectRatioImageView

    fun loadGif(url: String?, aspectRatio: Float, isGif: Boolean, callback: pl.droidsonroids.gif.AnimationListener?) {
        // The old drawable is cleared first, so a null URL leaves the view empty instead of
        // showing a recycled image.
        gifView.setImageDrawable(null)

        if (url != null) {
            val applicationContext = gifView.context.applicationContext
            gifView.setAspectRatio(aspectRatio)
            gifView.setIsVideo(!isGif)
            TenorHelper.getInstance(applicationContext)
                    .loadGif(applicationContext, url, gifView, if (isGif) 8 else -1, callback)
        }
    }
}
