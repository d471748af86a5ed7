/*
 * Shows an outgoing offer or story message at the end of the row. DetailsViewHolder.DetailsBinder
 * fills the title, description, validity text, icon and image, while the renderer interfaces draw
 * the background and the delivery status. accept sets the position first, then the background,
 * then the details, then the status. The click and long-click handlers report the position from
 * the last bind. Each view creates one Glide builder that loads a Uri as a bitmap and transcodes
 * it to a PaletteBitmap.
 */
package com.solvarel.chat.details.adapter.offer

import android.content.Context
import android.net.Uri
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.BitmapRequestBuilder
import com.bumptech.glide.Glide
import com.solrevik.button.stories.common.widget.ItemSelectListener
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solrevik.button.stories.common.widget.ValueChangeListener
import com.solrevik.button.utils.ViewHelper
import com.solvarel.binding.DataConsumer
import com.solvarel.chat.details.adapter.renderers.DeliveryRenderer
import com.solvarel.chat.details.adapter.renderers.DetailsViewHolder
import com.solvarel.chat.details.adapter.renderers.MessageWrapperRenderer
import com.solvarel.common.android.ext.setPaddingEndRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.utils.findView
import com.solvarel.common.android.utils.palette.PaletteBitmap
import com.solvarel.common.android.utils.palette.PaletteBitmapTranscoder
import com.jaldatro.veon.R
import java.util.Calendar

class StoryOutgoingMessageView @JvmOverloads constructor(context: Context,
                               attrs: AttributeSet? = null,
                               defStyleAttr: Int = 0)
    : LinearLayoutCompat(context, attrs, defStyleAttr),
        MessageWrapperRenderer,
        DeliveryRenderer,
        DetailsViewHolder,
        DataConsumer<OfferViewModel>
{

    override val messageWrapper: View by findView(R.id.message_item)
    override val titleView: TextView by findView(R.id.title)
    override val descriptionView: TextView by findView(R.id.desc)
    override val validView: TextView by findView(R.id.valid)
    override val iconView: ImageView by findView(R.id.icon)
    override val imageView: ImageView by findView(R.id.image)
    /**
     * Created once per view and exposed through DetailsViewHolder. It decodes a Uri into a Bitmap
     * and then, through PaletteBitmapTranscoder, turns it into a PaletteBitmap.
     */
    override val imageLoader: BitmapRequestBuilder<Uri, PaletteBitmap> = Glide.with(context)
            .fromUri()
            .asBitmap()
            .transcode(PaletteBitmapTranscoder(context), PaletteBitmap::class.java)

    override val dateView: TimeTextView by findView(R.id.date)
    override val calendar: Calendar = ViewHelper.getCalendarFoUi()
    override val deliveryStatusView: ImageView by findView(R.id.deliver_status)

    var onItemLongClickListener: ItemSelectListener? = null
    var onItemClickListener: ValueChangeListener? = null

    /**
     * Stays -1 until the first accept call, so an early tap reports -1.
     */
    private var position: Int = -1

    init {
        View.inflate(context, R.layout.conversation_message_item_story_outgoing, this)
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayoutCompat.VERTICAL
        gravity = Gravity.END
        setPaddingStartRes(R.dimen.conversation_message_horizontal_padding)
        setPaddingEndRes(R.dimen.activity_horizontal_half_margin)

        dateView.setType(4)

        setOnLongClickListener {
            onItemLongClickListener?.onItemSelected(position)
            true
        }

        messageWrapper.setOnClickListener {
            onItemClickListener?.onValueChanged(position)
        }
    }

    override fun accept(data: OfferViewModel) {
        // Unlike the SMS views, this view takes its position from itemPosition on the model.
        this.position = data.itemPosition
        bindBackground(data.messageBackground)
        // The binder receives this view as the DetailsViewHolder along with the model, so it
        // reaches the title, description, valid, icon and image views through the overridden
        // properties.
        DetailsViewHolder.DetailsBinder.bind(this, data)
        // Here dateViewModel plays the part that timeLabel plays in the SMS views.
        bindDeliveryStatus(data.dateViewModel, data.deliveryStatus)
    }
}
