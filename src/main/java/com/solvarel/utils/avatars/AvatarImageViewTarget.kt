/*
 * Glide bitmap target that draws a fallback avatar into an ImageView whenever a load starts or
 * fails. The drawable depends on the kind of AvatarParams it was built with. User params get a
 * letter drawable colored from a resource palette indexed by the params variant. Chat and empty
 * params get fixed drawables. Both load callbacks go through applyDrawable and computeDrawable, so
 * the fallback always reflects the current params, while a successful bitmap is shown by the
 * BitmapImageViewTarget superclass.
 */
package com.solvarel.utils.avatars

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.solvarel.common.android.ext.getColorCompat
import com.solvarel.common.android.ext.getDrawableCompat
import com.solvarel.common.android.ext.getIntArray
import com.solvarel.common.delegates.lazyDelegate
import com.solvarel.components.widget.TextDrawable
import com.jaldatro.common.logging.Logger
import com.jaldatro.veon.R

/**
 * Avatar loading target for avatar image views.
 */
open class AvatarImageViewTarget(target: ImageView, private val avatarParams: AvatarParams): BitmapImageViewTarget(target) {

    private val context : Context get() = view.context
    /**
     * Avatar color palette read from resources through the view's context.
     */
    private val avatarColorsList : IntArray by lazyDelegate { context.getIntArray(R.array.avatar_colors) }

    private fun resolveBackgroundColor(params : UserAvatarParams) : Int {
        // A variant of -1 marks a contact without an app account, which gets the grey background
        // instead of a palette color.
        return if (params.variant == -1) {
            context.getColorCompat(R.color.grey_avatar_bg)
        } else {
            // Modulo keeps the index inside the palette, for example variant 13 with 8 colors
            // picks index 5.
            avatarColorsList[params.variant % avatarColorsList.size]
        }
    }

    private fun buildLetterDrawable(params : UserAvatarParams) : TextDrawable {
        return TextDrawable.builder()
                .setText(params.firstLetter)
                .setColor(resolveBackgroundColor(params))
                .build()
    }

    /**
     * The placeholder passed by Glide is ignored. The computed fallback is shown instead.
     */
    override fun onLoadStarted(placeholder: Drawable?) {

        applyDrawable()

    }

    /**
     * Logs only when an exception is given, then shows the same fallback as at load start.
     */
    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
        e?.let {
            Logger.error("Avatar loading failed", it)
        }

        applyDrawable()

    }

    private fun applyDrawable() {

        view.setImageDrawable(computeDrawable())

    }

    private fun computeDrawable() : Drawable {

         return when (avatarParams) {
             is UserAvatarParams -> {

                 // Reuses a TextDrawable already shown and updates its text and color in place
                 // instead of building a new one per load.
                 val letterDrawable = (view.drawable as? TextDrawable) ?: buildLetterDrawable(avatarParams)

                 letterDrawable.setText(avatarParams.firstLetter)
                 letterDrawable.setShapeColor(resolveBackgroundColor(avatarParams))
                 // Bounds come from the view size, or from the layout params when the view is not
                 // yet laid out.
                 letterDrawable.setBounds(0, 0, viewWidth, viewHeight)

                 letterDrawable
             }
             is ChatAvatarParams -> {
                 context.getDrawableCompat(R.drawable.group_placeholder)
             }
             is EmptyAvatar -> {
                 context.getDrawableCompat(R.drawable.support_avatar)
             }
         }

    }

    /**
     * Measured width, falling back to the layout params width while the view width is still 0 or
     * less.
     */
    private val viewWidth : Int get() {

        var width = view.width

        if (width <= 0) {
            width = view.layoutParams.width
        }

        return width

    }

    /**
     * Same fallback as viewWidth, applied to height.
     */
    private val viewHeight : Int get() {

        var height = view.height

        if (height <= 0) {
            height = view.layoutParams.height
        }

        return height

    }

}
