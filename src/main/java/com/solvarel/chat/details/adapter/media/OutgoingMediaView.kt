/*
 * Shows one sent media message as an end-aligned vertical row. It mirrors IncomingMediaView, but
 * has no sender name and adds a delivery-status icon. accept stores the viewType for the click
 * handlers and records whether delivery failed. It then sends each sub-model of
 * OutgoingMediaMessage to its renderer interface, binding time and status together in one call.
 * Both listeners are set from outside and may be null.
 */
package com.solvarel.chat.details.adapter.media

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solrevik.button.stories.common.widget.ItemSelectListener
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solrevik.button.stories.common.widget.ValueChangeListener
import com.solrevik.button.stories.conversation.widgets.AspectRatioImageView
import com.solrevik.button.stories.conversation.widgets.MediaProgress
import com.solrevik.button.utils.ViewHelper
import com.solvarel.binding.DataConsumer
import com.solvarel.chat.details.adapter.Attachment
import com.solvarel.chat.details.adapter.Caption
import com.solvarel.chat.details.adapter.DeliveryStatus
import com.solvarel.chat.details.adapter.MessageBackground
import com.solvarel.chat.details.adapter.TimeLabel
import com.solvarel.chat.details.adapter.renderers.CaptionRenderer
import com.solvarel.chat.details.adapter.renderers.DeliveryRenderer
import com.solvarel.chat.details.adapter.renderers.MediaRenderer
import com.solvarel.chat.details.adapter.renderers.MessageWrapperRenderer
import com.solvarel.common.android.ext.setPaddingEndRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.utils.bindView
import com.jaldatro.veon.R
import java.util.Calendar

class OutgoingMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayoutCompat(context, attrs, defStyleAttr),
        MessageWrapperRenderer, CaptionRenderer, MediaRenderer, DeliveryRenderer,
        DataConsumer<OutgoingMediaMessage> {

    override var retryImageLoading: Runnable? = null

    var onItemLongClickListener: ItemSelectListener? = null
    var onItemClickListener: ValueChangeListener? = null

    /**
     * Passed to both listeners; accept sets it from viewType, and it stays -1 before the first
     * call.
     */
    private var position: Int = -1

    /**
     * True only while the last bound model had SEND_ERROR status; accept overwrites it on each
     * call.
     */
    private var sendError: Boolean = false

    override val calendar: Calendar = ViewHelper.getCalendarFoUi()

    /**
     * Looked up by id among the children inflated in init, which is why init reads dateView only
     * after inflating.
     */
    override val messageWrapper: View by bindView(R.id.message_item)
    override val mediaContentView: AspectRatioImageView by bindView(R.id.content)
    override val progressView: MediaProgress by bindView(R.id.progress)
    override val captionView: TextView by bindView(R.id.caption)
    override val dateView: TimeTextView by bindView(R.id.date)
    override val deliveryStatusView: ImageView by bindView(R.id.deliver_status)

    init {
        inflate(context, R.layout.conversation_message_item_media_outgoing, this)

        // Full width, wrapped height; gravity END pushes the content to the end edge, and the
        // paddings are the incoming row's swapped.
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        setGravity(Gravity.END)

        setPaddingStartRes(R.dimen.conversation_message_horizontal_padding)
        setPaddingEndRes(R.dimen.activity_horizontal_half_margin)

        dateView.setType(4)

        // Returning true consumes the long press, so no click follows it, even when no listener is
        // set.
        setOnLongClickListener {
            onItemLongClickListener?.onItemSelected(position)
            true
        }

        setOnClickListener {
            onItemClickListener?.onValueChanged(position)
        }
    }

    /**
     * Forwards to DeliveryRenderer's default body, which receives the time label and the status
     * together.
     */
    override fun bindDeliveryStatus(dateViewModel: TimeLabel, deliveryStatus: DeliveryStatus) {
        super<DeliveryRenderer>.bindDeliveryStatus(dateViewModel, deliveryStatus)
    }

    /**
     * These overrides only forward to their interfaces' default bodies.
     */
    override fun bindCaption(mediaCaptionViewModel: Caption) {
        super<CaptionRenderer>.bindCaption(mediaCaptionViewModel)
    }

    override fun bindMedia(mediaContentViewModel: Attachment) {
        super<MediaRenderer>.bindMedia(mediaContentViewModel)
    }

    override fun bindBackground(messageBackground: MessageBackground) {
        super<MessageWrapperRenderer>.bindBackground(messageBackground)
    }

    /**
     * Rebinds all four parts for each new model; sendError is set before any binding, from the
     * same status later passed to bindDeliveryStatus.
     */
    override fun accept(data: OutgoingMediaMessage) {
        position = data.viewType
        sendError = data.deliveryStatus == DeliveryStatus.SEND_ERROR
        bindBackground(data.background)
        bindMedia(data.headerRenderer)
        bindCaption(data.footerRenderer)
        bindDeliveryStatus(data.timeLabel, data.deliveryStatus)
    }
}
