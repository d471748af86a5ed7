/*
 * Glide bitmap target that stretches a loaded bitmap to fill the ImageView, and on failure logs
 * the error and shows a centered smiley placeholder.
 */
package com.solvarel.utils.avatars

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.jaldatro.common.logging.Logger
import com.jaldatro.veon.R

/**
 * Avatar loading target for avatar image views.
 */
open class ImageViewBitmapTarget(target: ImageView): BitmapImageViewTarget(target) {

    /**
     * Final so subclasses change only the display step through showBitmap. FIT_XY is set first to
     * undo the CENTER_INSIDE left by an earlier failure on the same view.
     */
    protected final override fun setResource(resource: Bitmap) {

        view.scaleType = ImageView.ScaleType.FIT_XY

        showBitmap(view, resource)

    }

    /**
     * Override point for custom display of the loaded bitmap.
     */
    protected open fun showBitmap(target: ImageView, resource: Bitmap) {
        target.setImageBitmap(resource)
    }

    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {

        Logger.error("Avatar loading failed", e)

        showPlaceholder()
    }

    private fun showPlaceholder() {

        view.scaleType = ImageView.ScaleType.CENTER_INSIDE

        view.setImageResource(R.drawable.ic_smiley_face)

    }

    final override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
        super.onResourceReady(resource, glideAnimation)
    }

}
