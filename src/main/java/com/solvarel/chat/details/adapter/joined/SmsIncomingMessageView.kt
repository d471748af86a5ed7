/*
 * Shows one incoming SMS message in the conversation list as a vertical layout inflated from its
 * own resource. The text, the date and the background are drawn through the renderer interfaces it
 * implements. Each bind goes through accept, which stores the item's position and then fills the
 * views. The click and long-click handlers read that stored position, so they report the item
 * bound last. The listeners are public properties that the owner sets, and while they are null a
 * tap does nothing.
 */
package com.solvarel.chat.details.adapter.joined

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.solrevik.button.emoji.EmojiconTextView
import com.solrevik.button.stories.common.widget.ItemSelectListener
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solrevik.button.stories.common.widget.ValueChangeListener
import com.solrevik.button.utils.ViewHelper
import com.solvarel.binding.DataConsumer
import com.solvarel.chat.details.adapter.renderers.DateRenderer
import com.solvarel.chat.details.adapter.renderers.MessageTextRenderer
import com.solvarel.chat.details.adapter.renderers.MessageWrapperRenderer
import com.solvarel.common.android.ext.setPaddingEndRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.utils.findView
import com.jaldatro.veon.R
import java.util.Calendar

class SmsIncomingMessageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayoutCompat(context, attrs, defStyleAttr),
        MessageWrapperRenderer,
        DateRenderer,
        MessageTextRenderer,
        DataConsumer<SmsMessageItem> {
    override val messageWrapper: View by findView(R.id.message_item)
    override val textView: EmojiconTextView by findView(R.id.text)
    override val dateView: TimeTextView by findView(R.id.date)
    override val calendar: Calendar = ViewHelper.getCalendarFoUi()

    /**
     * Stays -1 until accept runs, so a tap before the first bind reports -1.
     */
    private var position: Int = -1

    var onItemLongClickListener: ItemSelectListener? = null
    var onItemClickListener: ValueChangeListener? = null

    init {
        // Inflating attaches the layout to this view, and it must happen before any findView
        // property is read, such as dateView below.
        View.inflate(context, R.layout.conversation_message_item_sms_out_incoming, this)
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayoutCompat.VERTICAL

        setPaddingStartRes(R.dimen.activity_horizontal_half_margin)
        setPaddingEndRes(R.dimen.conversation_message_horizontal_padding)

        dateView.setType(4)

        // Returns true even when no listener is set, so the long press is always consumed.
        setOnLongClickListener {
            onItemLongClickListener?.onItemSelected(position)
            true
        }

        messageWrapper.setOnClickListener {
            onItemClickListener?.onValueChanged(position)
        }
    }

    override fun accept(data: SmsMessageItem) {
        // The position is taken from viewType, and that is the value both click handlers pass on.
        this.position = data.viewType
        bindBackground(data.background)
        renderMessage(data.model)
        bindDate(data.timeLabel)
    }
}
