/*
 * Outgoing GIF row that mirrors IncomingGifView, but aligns to the end edge and shows a
 * delivery-status icon instead of a sender name. Construction inflates the layout and sets
 * orientation, gravity, padding and click handling. accept stores the position, records whether
 * the item failed to send, binds the media data and then binds the date together with the delivery
 * status.
 */
package com.solvarel.chat.details.adapter.listeners

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.solrevik.button.emoji.EmojiconTextView
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solrevik.button.stories.conversation.widgets.AspectRatioImageView
import com.solrevik.button.utils.ViewHelper
import com.solvarel.binding.DataConsumer
import com.solvarel.chat.details.adapter.DeliveryStatus
import com.solvarel.chat.details.adapter.TimeLabel
import com.solvarel.chat.details.adapter.renderers.DeliveryRenderer
import com.solvarel.common.android.ext.getDimensionPixelSizeRes
import com.solvarel.common.android.ext.setPaddingEndRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.utils.findView
import com.jaldatro.veon.R
import java.util.Calendar

class OutgoingGifView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        GifMessageView(context, attrs, defStyleAttr), DeliveryRenderer, DataConsumer<OutgoingGifItem> {

    override val messageWrapper: View by findView(R.id.message_item)
    override val gifView: AspectRatioImageView by findView(R.id.content)
    override val textView: EmojiconTextView by findView(R.id.text)
    override val dateView: TimeTextView by findView(R.id.date)
    override val deliveryStatusView: ImageView by findView(R.id.deliver_status)
    /**
     * Each view instance has its own calendar for rendering the time.
     */
    override val calendar: Calendar = ViewHelper.getCalendarFoUi()


    private var sendError = false

    init {
        View.inflate(context, R.layout.conversation_message_item_gif_outgoing, this)
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        orientation = LinearLayout.VERTICAL
        // Aligns the bubble to the end edge, which is the outgoing side.
        gravity = Gravity.END
        dateView.setType(4)

        textView.setEmojiconSize(getDimensionPixelSizeRes(R.dimen.emoji_size))
        setPaddingStartRes(R.dimen.conversation_message_horizontal_padding)
        // The paddings are swapped relative to IncomingGifView, so the wider padding sits on the
        // start side.
        setPaddingEndRes(R.dimen.activity_horizontal_half_margin)

        initClickListeners()
    }

    override fun bindDeliveryStatus(dateViewModel: TimeLabel, deliveryStatus: DeliveryStatus) {
        super<DeliveryRenderer>.bindDeliveryStatus(dateViewModel, deliveryStatus)
    }

    override fun accept(data: OutgoingGifItem) {
        itemPosition = data.viewType
        // True only for SEND_ERROR; every other status leaves it false.
        sendError = (data.deliveryStatus == DeliveryStatus.SEND_ERROR)
        bindData(data)
        // The date and delivery status are bound together from the same item, after the media
        // content.
        bindDeliveryStatus(data.timeLabel, data.deliveryStatus)
    }
}
