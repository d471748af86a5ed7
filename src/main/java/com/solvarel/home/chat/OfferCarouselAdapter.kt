/*
 * Renders a DailyStoriesViewModel's offers in a RecyclerView: at most ITEM_LIMIT offer cells, plus
 * one trailing view-more cell when there are more offers. setDailyStories stores the shared model
 * and refreshes. Holders read that model and the listener fields when binding or clicking, so
 * listeners set later still take effect. Offer cells load images with Glide and pass the bitmap to
 * OfferUtils; clicks report an offer with the model id, or only the model id from the view-more
 * cell.
 */
package com.solvarel.home.chat

import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solrevik.button.offers.OfferUtils
import com.solvarel.common.android.utils.CallbackRequestListener
import com.solvarel.common.android.utils.bindView
import com.jaldatro.veon.R

class OfferCarouselAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Cap on offer cells; position ITEM_LIMIT itself becomes the view-more cell.
         */
        private const val ITEM_LIMIT = 10
    }

    private var dailyStories: DailyStoriesViewModel? = null
    private var offerClickListener: UserUpdateListener? = null
    private var channelClickListener: TimeListener? = null

    /**
     * Requires setDailyStories first; at view-more position 10 it reads the eleventh offer, which
     * exists whenever that cell is shown.
     */
    override fun getItemId(position: Int): Long {
        val stories = dailyStories ?: throw IllegalStateException("View model is not initialized yet")
        return stories.offers[position].offer.id
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < ITEM_LIMIT) 0 else 1
    }

    /**
     * With 15 offers the count is 11 (positions 0–9 are offers, 10 is view more); with 4 offers it
     * is 4; with no model it is 0.
     */
    override fun getItemCount(): Int {
        return dailyStories?.offers?.let { offers ->
            val size = offers.size
            if (size > ITEM_LIMIT) ITEM_LIMIT + 1 else size
        } ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            val view = inflater.inflate(R.layout.offer_carousel_sub_item, parent, false)
            OfferViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.offer_carousel_view_more_item, parent, false)
            ChannelViewHolder(view)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        with(viewHolder) {
            // Only offer cells are bound; the view-more cell has no data and gets its click
            // handler in its constructor.
            if (itemViewType == 0) {
                dailyStories?.let {
                    val offer = it.offers[position]
                    (this as OfferViewHolder).let {
                        it.offerBgView.loadOfferImage(offer, viewHolder)
                        it.iconView.bindChannelIcon(offer)
                        it.offerDescView.text = offer.offer.name
                    }
                }
            }
        }
    }

    fun setDailyStories(dailyStories: DailyStoriesViewModel) {
        // Skips the full refresh when the new model is equal to the current one.
        if (this.dailyStories != dailyStories) {
            this.dailyStories = dailyStories
            notifyDataSetChanged()
        }
    }

    private fun ImageView.bindChannelIcon(offer: DailyOfferViewModel) {
        Glide.with(context)
                .load(offer.channelIconUrl)
                .into(this)
    }

    /**
     * adapterPosition is read when the bitmap arrives, so OfferUtils gets the holder's position at
     * that moment, not at bind time.
     */
    private fun ImageView.loadOfferImage(offer: DailyOfferViewModel, holder: RecyclerView.ViewHolder) {
        Glide.with(context)
                .load(offer.offer.imageUri)
                .asBitmap()
                .centerCrop()
                .listener(CallbackRequestListener { bitmap: Bitmap ->
                    OfferUtils.applyColorsFromBitmap(holder, this@loadOfferImage, bitmap, holder.adapterPosition)
                    false
                })
                .into(this)
    }


    fun setOfferClickListener(offerClickListener: UserUpdateListener) {
        this.offerClickListener = offerClickListener
    }

    fun setChannelClickListener(channelClickListener: TimeListener) {
        this.channelClickListener = channelClickListener
    }

    private inner class OfferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val offerBgView: ImageView by bindView(R.id.offer_bg)

        val offerDescView: TextView by bindView(R.id.offer_desc)

        val iconView: ImageView by bindView(R.id.icon)

        init {
            itemView.setOnClickListener {
                // A click on a holder that no longer has a position, such as during removal, is
                // ignored.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                dailyStories?.let {
                    offerClickListener?.onUserUpdated(it.offers[adapterPosition].offer, it.id)
                }
            }
        }
    }

    private inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                dailyStories?.let {
                    channelClickListener?.onTimeUpdated(it.id)
                }
            }
        }
    }
}
