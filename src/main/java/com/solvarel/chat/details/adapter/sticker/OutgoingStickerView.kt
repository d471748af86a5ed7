/*
 * Row view for a sent sticker, aligned to the end side. accept stores the item's viewType as
 * position and binds content through StickerView.StickerBinder. It then passes the time label and
 * delivery status together to bindDeliveryStatus. A click or long click on the row reports the
 * stored position to the listeners last given to the setters, and does nothing when they are null.
 * Apart from the delivery status view, it matches the incoming sticker view, with start and end
 * padding swapped.
 */
package com.solvarel.chat.details.adapter.sticker

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import com.solrevik.button.stories.common.widget.ItemSelectListener
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solrevik.button.stories.common.widget.ValueChangeListener
import com.solrevik.button.stories.conversation.widgets.AspectRatioGifImageView
import com.solrevik.button.utils.ViewHelper
import com.solvarel.binding.DataConsumer
import com.solvarel.chat.details.adapter.DeliveryStatus
import com.solvarel.chat.details.adapter.renderers.DeliveryRenderer
import com.solvarel.chat.details.adapter.renderers.StickerView
import com.solvarel.common.android.ext.setPaddingEndRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.utils.findView
import com.jaldatro.veon.R
import java.util.Calendar

internal class OutgoingStickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr),
    DeliveryRenderer, StickerView, DataConsumer<OutgoingStickerItem> {

    override val stickerView: AspectRatioGifImageView by findView(R.id.content)
    override val dateView: TimeTextView by findView(R.id.date)
    override val deliveryStatusView: ImageView by findView(R.id.deliver_status)
    override val calendar: Calendar = ViewHelper.getCalendarFoUi()

    private var longClickListener: ItemSelectListener? = null
    private var clickListener: ValueChangeListener? = null

    private var isFailed = false

    /**
     * Stays -1 until the first accept, so a click before binding reports -1.
     */
    private var position = -1

    init {
        // The layout is inflated before dateView is read below.
        inflate(context, R.layout.conversation_message_item_sticker_outgoing, this)

        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        orientation = LinearLayoutCompat.VERTICAL

        setGravity(Gravity.END)
        setPaddingStartRes(R.dimen.conversation_message_horizontal_padding)
        setPaddingEndRes(R.dimen.activity_horizontal_half_margin)

        dateView.setType(4)

        setOnLongClickListener {
            longClickListener?.onItemSelected(position)
            // Returning true consumes the long click, so the ordinary click listener is not also
            // triggered.
            true
        }

        setOnClickListener { clickListener?.onValueChanged(position) }
    }

    fun setOnItemLongClickListener(listener: ItemSelectListener?) {
        longClickListener = listener
    }

    fun setOnItemClickListener(listener: ValueChangeListener?) {
        clickListener = listener
    }

    override fun accept(data: OutgoingStickerItem) {
        position = data.viewType

        isFailed = data.deliveryStatus == DeliveryStatus.SEND_ERROR

        StickerView.StickerBinder.bind(this, data.content)

        // The time label goes in with the status here; unlike the incoming view, bindDate is not
        // called directly.
        bindDeliveryStatus(data.timeLabel, data.deliveryStatus)
    }
}
