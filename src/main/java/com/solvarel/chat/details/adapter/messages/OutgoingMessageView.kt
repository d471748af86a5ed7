/*
 * Row view for a sent text message, aligned to the end edge, with its start and end paddings
 * swapped relative to the incoming row. Click and long-click callbacks live in fields and report
 * the stored id. accept() binds an OutgoingMessageModel's background, its text, and its time label
 * together with the delivery icon. Unlike the incoming view, it shows no sender name and passes no
 * link listener to the text.
 */
package com.solvarel.chat.details.adapter.messages

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.solrevik.button.emoji.EmojiconTextView
import com.solrevik.button.stories.common.widget.ItemSelectListener
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solrevik.button.stories.common.widget.ValueChangeListener
import com.solrevik.button.utils.ViewHelper
import com.solvarel.binding.DataConsumer
import com.solvarel.chat.details.adapter.DeliveryStatus
import com.solvarel.chat.details.adapter.renderers.DeliveryRenderer
import com.solvarel.chat.details.adapter.renderers.MessageTextRenderer
import com.solvarel.chat.details.adapter.renderers.MessageWrapperRenderer
import com.solvarel.common.android.ext.setPaddingEndRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.utils.bindView
import com.jaldatro.veon.R
import java.util.Calendar

class OutgoingMessageView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyle: Int = 0) : LinearLayoutCompat(context, attrs, defStyle), MessageWrapperRenderer,
        DeliveryRenderer, MessageTextRenderer, DataConsumer<OutgoingMessageModel> {
    private var itemLongClickListener: ItemSelectListener? = null
    private var itemClickListener: ValueChangeListener? = null
    private var sendError = false
    override val messageWrapper: View by bindView(R.id.message_item)
    override val textView: EmojiconTextView by bindView(R.id.text)
    override val dateView: TimeTextView by bindView(R.id.date)
    override val calendar: Calendar = ViewHelper.getCalendarFoUi()
    override val deliveryStatusView: ImageView by bindView(R.id.deliver_status)
    /**
     * Reported to the click listeners; accept() fills it from the model's viewType, and it is -1
     * until the first bind.
     */
    private var messageId = -1

    init {
        // Inflated before any bound child view, such as dateView, is touched.
        inflate(context, R.layout.conversation_message_item_text_outgoing, this)
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayoutCompat.VERTICAL
        setGravity(Gravity.END)
        setPaddingStartRes(R.dimen.conversation_message_horizontal_padding)
        setPaddingEndRes(R.dimen.activity_horizontal_half_margin)
        dateView.setType(4)
        setOnLongClickListener {
            itemLongClickListener?.onItemSelected(messageId)
            // Returning true consumes the long press, so no click follows it.
            true
        }
        setOnClickListener {
            itemClickListener?.onValueChanged(messageId)
        }
    }

    fun setOnItemLongClickListener(listener: ItemSelectListener?) {
        this.itemLongClickListener = listener
    }

    fun setOnItemClickListener(listener: ValueChangeListener?) {
        this.itemClickListener = listener
    }

    override fun accept(data: OutgoingMessageModel) {
        messageId = data.viewType
        sendError = data.deliveryStatus == DeliveryStatus.SEND_ERROR
        bindBackground(data.background)
        // No link listener is passed here, unlike in the incoming row.
        renderMessage(data.messageViewModel)
        // The status shown is the one the model computed when it was built, so it reflects the
        // message as it was at that time.
        bindDeliveryStatus(data.timeLabel, data.deliveryStatus)
    }

}
