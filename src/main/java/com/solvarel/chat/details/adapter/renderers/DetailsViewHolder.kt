/*
 * Binds an offer model to a set of detail views that a holder supplies. bind first clears images
 * and pending Glide loads left by an earlier bind. For an unavailable offer it then shows only the
 * description; otherwise it fills the title, description, validity text, icon and image. The icon
 * is loaded through Glide directly, while the image uses the holder's own loader and a palette
 * target.
 */
package com.solvarel.chat.details.adapter.renderers

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.BitmapRequestBuilder
import com.bumptech.glide.Glide
import com.solvarel.chat.details.adapter.offer.OfferNotAvailableViewModel
import com.solvarel.chat.details.adapter.offer.OfferViewModel
import com.solvarel.common.android.utils.palette.PaletteBitmap
import com.solvarel.common.android.utils.palette.PaletteBitmapViewTarget

interface DetailsViewHolder {
    val titleView: TextView
    val descriptionView: TextView
    val validView: TextView
    val iconView: ImageView
    val imageView: ImageView
    val imageLoader: BitmapRequestBuilder<Uri, PaletteBitmap>

    object DetailsBinder {
        fun bind(holder: DetailsViewHolder, data: OfferViewModel) {
            // This runs before either branch so that a reused holder never shows the previous
            // offer's icon, image or background.
            resetViews(holder)
            if (data is OfferNotAvailableViewModel) {
                setSectionsVisible(holder, false)
                holder.descriptionView.text = data.description
                return
            }
            setSectionsVisible(holder, true)
            // Using the application context keeps the icon request from being tied to an
            // Activity's lifecycle.
            val applicationContext = holder.titleView.context.applicationContext

            holder.titleView.text = data.title
            holder.descriptionView.text = data.description
            holder.validView.text = data.validUntil
            // setSectionsVisible has just made this view visible, so an empty validity string must
            // hide it again here.
            holder.validView.visibility = if (data.validUntil.isEmpty()) View.GONE else View.VISIBLE

            var uri: Uri?
            uri = data.iconUri
            // With a null uri the view stays blank from resetViews.
            if (uri != null) {
                Glide.with(applicationContext).load(uri).into(holder.iconView)
            }
            uri = data.imageUri
            if (uri != null) {
                holder.imageLoader.load(uri).into(PaletteBitmapViewTarget(holder.imageView))
            }
        }

        private fun setSectionsVisible(holder: DetailsViewHolder, visible: Boolean) {
            val value = if (visible) View.VISIBLE else View.GONE
            holder.titleView.visibility = value
            holder.validView.visibility = value
            holder.iconView.visibility = value
            holder.imageView.visibility = value
        }

        private fun resetViews(holder: DetailsViewHolder) {
            Glide.clear(holder.iconView)
            Glide.clear(holder.imageView)
            holder.iconView.setImageDrawable(null)
            holder.imageView.setImageDrawable(null)
            holder.imageView.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
