/*
 * Shows an outgoing voice message row aligned to the end side, with an audio progress control, a
 * load status and a delivery indicator next to the date. The constructor inflates the layout and
 * sets layout params, gravity and padding. It then wires the long press, row tap and progress tap
 * to optional listeners. accept first records whether delivery failed, which the row tap checks on
 * every click, then binds background, progress and delivery status through the renderer
 * interfaces.
 */
package com.solvarel.chat.details.adapter.items.audio

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solrevik.button.stories.common.widget.ItemSelectListener
import com.solrevik.button.stories.common.widget.ValueChangeListener
import com.solrevik.button.stories.conversation.widgets.MessageItemAudioProgressView
import com.solrevik.button.utils.ViewHelper
import com.solvarel.chat.details.adapter.DeliveryStatus
import com.solvarel.chat.details.adapter.renderers.AudioProgressRenderer
import com.solvarel.chat.details.adapter.renderers.DeliveryRenderer
import com.solvarel.chat.details.adapter.renderers.MessageWrapperRenderer
import com.solvarel.binding.DataConsumer
import com.solvarel.common.android.ext.setPaddingEndRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.utils.findView
import com.jaldatro.veon.R
import java.util.Calendar

class AudioOutgoingMessageView @JvmOverloads constructor(context: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0) :
        LinearLayoutCompat(context, attrs, defStyleAttr), AudioProgressRenderer, MessageWrapperRenderer, DeliveryRenderer, DataConsumer<AudioOutgoingViewModel> {

    /**
     * Refreshed on each accept. The row tap forwards a click only while this is true.
     */
    private var sendError = false

    var onItemLongClickListener: ItemSelectListener? = null

    var onItemClickListener: ValueChangeListener? = null

    override val messageWrapper by findView<View>(R.id.message_item)

    override val progressView by findView<MessageItemAudioProgressView>(R.id.audio_progress)

    override val loadStatusView by findView<TextView>(R.id.load_status)

    override val dateView by findView<TimeTextView>(R.id.date)

    override val calendar: Calendar = ViewHelper.getCalendarFoUi()

    override val deliveryStatusView: ImageView by findView<ImageView>(R.id.deliver_status)

    private var position = RecyclerView.NO_POSITION

    init {
        View.inflate(context, R.layout.conversation_message_item_audio_outgoing, this)
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayoutCompat.VERTICAL
        // END gravity lines the children up against the end edge of the full-width row.
        gravity = Gravity.END
        setPaddingStartRes(R.dimen.conversation_message_horizontal_padding)
        setPaddingEndRes(R.dimen.activity_horizontal_half_margin)
        dateView.setType(4)
        setOnLongClickListener {
            onItemLongClickListener?.onItemSelected(position)
            true
        }
        // Example: with status SEND_ERROR a tap on the row reports its position, and with any
        // other status the tap is ignored. The progress tap below reports every time. Both taps
        // reach the same listener with the same argument, so the listener cannot tell them apart.
        setOnClickListener {
            if (sendError) {
                onItemClickListener?.onValueChanged(position)
            }
        }
        progressView.setOnClickListener {
            onItemClickListener?.onValueChanged(position)
        }
    }

    override fun accept(data: AudioOutgoingViewModel) {
        position = data.viewType
        sendError = data.deliveryStatus == DeliveryStatus.SEND_ERROR
        bindBackground(data.background)
        updateProgress(data.text, data.progress)
        // The time label goes through bindDeliveryStatus together with the status, not through a
        // separate date bind.
        bindDeliveryStatus(data.timeLabel, data.deliveryStatus)
    }
}
