/*
 * Shows a PaletteBitmap in an ImageView and fills the view's background with the palette's
 * dominant color.
 */
package com.solvarel.common.android.utils.palette

import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget

class PaletteBitmapViewTarget(imageView: ImageView) : ImageViewTarget<PaletteBitmap>(imageView) {

    override fun setResource(resource: PaletteBitmap?) {
        view.setImageBitmap(resource?.bitmap)
        // A null resource or a missing dominant swatch yields 0, which is a fully transparent
        // background.
        val color = resource?.palette?.dominantSwatch?.rgb ?: 0
        view.setBackgroundColor(color)
    }
}
