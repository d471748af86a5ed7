package com.solvarel.utils.avatars

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.a.c
import com.bumptech.glide.request.b.b_2
import com.jaldatro.common.logging.Logger
import com.jaldatro.veon.R

/**
 * Avatar loading target for avatar image views.
 */
open class ImageViewBitmapTarget(target: ImageView): b_2(target) {

    protected final override fun a(resource: Bitmap) {

        // FIT_XY is set on every success because a failed load leaves CENTER_INSIDE behind.
        a.scaleType = ImageView.ScaleType.FIT_XY

        showBitmap(a, resource)

    }

    protected open fun showBitmap(target: ImageView, resource: Bitmap) {
        target.setImageBitmap(resource)
    }

    /**
     * e may be null; the smiley placeholder is shown centered.
     */
    override fun a(e: Exception?, errorDrawable: Drawable?) {

        Logger.e("Avatar loading failed", e)

        showPlaceholder()
    }

    private fun showPlaceholder() {

        a.scaleType = ImageView.ScaleType.CENTER_INSIDE

        a.setImageResource(R.drawable.ic_smiley_face)

    }

    /**
     * Final so subclasses change display only through showBitmap.
     */
    final override fun a(resource: Bitmap?, glideAnimation: c<in Bitmap>?) {
        super.a(resource, glideAnimation)
    }

}
