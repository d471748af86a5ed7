/*
 * Shows one received media message as a vertical row: it inflates its own layout, finds child
 * views by id, and maps an IncomingMediaMessage onto them. accept is the only data path; it stores
 * the model's viewType for the click handlers, then hands each sub-model to the matching renderer
 * interface, whose default bodies do the drawing. Both listeners are set from outside and may be
 * null.
 */
package com.solvarel.chat.details.adapter.media

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solrevik.button.stories.common.widget.ItemSelectListener
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solrevik.button.stories.common.widget.ValueChangeListener
import com.solrevik.button.stories.conversation.widgets.AspectRatioImageView
import com.solrevik.button.stories.conversation.widgets.MediaProgress
import com.solrevik.button.utils.ViewHelper
import com.solvarel.binding.DataConsumer
import com.solvarel.chat.details.adapter.Caption
import com.solvarel.chat.details.adapter.MessageBackground
import com.solvarel.chat.details.adapter.SenderName
import com.solvarel.chat.details.adapter.TimeLabel
import com.solvarel.chat.details.adapter.Attachment
import com.solvarel.chat.details.adapter.renderers.CaptionRenderer
import com.solvarel.chat.details.adapter.renderers.DateRenderer
import com.solvarel.chat.details.adapter.renderers.MediaRenderer
import com.solvarel.chat.details.adapter.renderers.MessageWrapperRenderer
import com.solvarel.chat.details.adapter.renderers.NameRenderer
import com.solvarel.common.android.ext.setPaddingEndRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.utils.bindView
import com.jaldatro.veon.R
import java.util.Calendar

class IncomingMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayoutCompat(context, attrs, defStyleAttr),
        MessageWrapperRenderer, DateRenderer, CaptionRenderer, MediaRenderer, NameRenderer,
        DataConsumer<IncomingMediaMessage> {

    /**
     * Null: this row has no divider.
     */
    override val dividerView: View? = null
    override var retryImageLoading: Runnable? = null

    var onItemLongClickListener: ItemSelectListener? = null
    var onItemClickListener: ValueChangeListener? = null

    /**
     * Passed to both listeners; accept sets it from viewType, and it stays -1 before the first
     * call.
     */
    private var position: Int = -1
    override val calendar: Calendar = ViewHelper.getCalendarFoUi()

    /**
     * Looked up by id among the children inflated in init, so init touches dateView only after
     * inflating.
     */
    override val messageWrapper: View by bindView(R.id.message_item)
    override val nameView: TextView by bindView(R.id.name)
    override val dateView: TimeTextView by bindView(R.id.date)
    override val mediaContentView: AspectRatioImageView by bindView(R.id.content)
    override val progressView: MediaProgress by bindView(R.id.progress)
    override val captionView: TextView by bindView(R.id.caption)

    init {
        inflate(context, R.layout.conversation_message_item_media_incoming, this)

        // Full width, wrapped height; start padding is the half margin and end padding the message
        // padding, the reverse of OutgoingMediaView.
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL

        setPaddingStartRes(R.dimen.activity_horizontal_half_margin)
        setPaddingEndRes(R.dimen.conversation_message_horizontal_padding)

        dateView.setType(4)

        // Returning true consumes the long press, so no click follows it, even when no listener is
        // set.
        setOnLongClickListener {
            onItemLongClickListener?.onItemSelected(position)
            true
        }

        // With no listener set, a tap does nothing.
        setOnClickListener {
            onItemClickListener?.onValueChanged(position)
        }
    }

    /**
     * Each bind override below only forwards to its renderer interface's default body.
     */
    override fun bindDate(dateViewModel: TimeLabel) {
        super<DateRenderer>.bindDate(dateViewModel)
    }

    override fun bindCaption(mediaCaptionViewModel: Caption) {
        super<CaptionRenderer>.bindCaption(mediaCaptionViewModel)
    }

    override fun bindMedia(mediaContentViewModel: Attachment) {
        super<MediaRenderer>.bindMedia(mediaContentViewModel)
    }

    override fun bindBackground(messageBackground: MessageBackground) {
        super<MessageWrapperRenderer>.bindBackground(messageBackground)
    }

    override fun bindName(nameViewModel: SenderName) {
        super<NameRenderer>.bindName(nameViewModel)
    }

    /**
     * Rebinds all five parts in this order: background, sender name, media, caption, time; each
     * call also replaces the stored position.
     */
    override fun accept(data: IncomingMediaMessage) {
        position = data.viewType
        bindBackground(data.background)
        bindName(data.renderer)
        bindMedia(data.headerRenderer)
        bindCaption(data.footerRenderer)
        bindDate(data.timeLabel)
    }
}
