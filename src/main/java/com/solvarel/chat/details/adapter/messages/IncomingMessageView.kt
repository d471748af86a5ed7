/*
 * Row view for a received text message, inflated as a vertical block from its own layout. Click,
 * long-click and link-click callbacks are kept in fields and can be set at any time. accept()
 * pushes an IncomingMessageModel through the renderer interfaces: background, sender name, message
 * text and time label. The text renderer is given whichever link listener is stored at bind time.
 */
package com.solvarel.chat.details.adapter.messages

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solrevik.button.emoji.EmojiconTextView
import com.solrevik.button.stories.common.widget.ItemSelectListener
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solrevik.button.stories.common.widget.ValueChangeListener
import com.solrevik.button.utils.ViewHelper
import com.solvarel.binding.DataConsumer
import com.solvarel.chat.details.adapter.renderers.DateRenderer
import com.solvarel.chat.details.adapter.renderers.MessageTextRenderer
import com.solvarel.chat.details.adapter.renderers.MessageWrapperRenderer
import com.solvarel.chat.details.adapter.renderers.NameRenderer
import com.solvarel.common.android.ext.setPaddingEndRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.utils.bindView
import com.jaldatro.veon.R
import com.jaldatro.veon.sdk.utils.LinkClickInterceptor
import java.util.Calendar

class IncomingMessageView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyle: Int = 0) : LinearLayoutCompat(context, attrs, defStyle),
        MessageWrapperRenderer, DateRenderer, MessageTextRenderer, NameRenderer, DataConsumer<IncomingMessageModel> {
    /**
     * This row has no divider, so the renderer interface gets null.
     */
    override val dividerView: View? = null
    private var spanClickListener: LinkClickInterceptor.OnLinkClickListener? = null
    private var itemLongClickListener: ItemSelectListener? = null
    private var itemClickListener: ValueChangeListener? = null
    override val messageWrapper: View by bindView(R.id.message_item)
    override val nameView: TextView by bindView(R.id.name)
    override val textView: EmojiconTextView by bindView(R.id.text)
    override val dateView: TimeTextView by bindView(R.id.date)
    override val calendar: Calendar = ViewHelper.getCalendarFoUi()
    /**
     * Sent to the click and long-click listeners; it holds the model's viewType after accept() and
     * is -1 before any bind.
     */
    private var messageId = -1

    init {
        // Inflation comes first so that children found by id, such as dateView, exist before they
        // are used below.
        inflate(context, R.layout.conversation_message_item_incoming, this)
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayoutCompat.VERTICAL
        setPaddingStartRes(R.dimen.activity_horizontal_half_margin)
        setPaddingEndRes(R.dimen.conversation_message_horizontal_padding)
        dateView.setType(4)
        setOnLongClickListener {
            itemLongClickListener?.onItemSelected(messageId)
            // Returning true consumes the long press, so Android does not also fire the click
            // listener for it.
            true
        }
        setOnClickListener {
            itemClickListener?.onValueChanged(messageId)
        }
        // Installs a placeholder link listener. Its self-check makes it do nothing while it is
        // still the stored listener, since forwarding to itself would recurse without end. Any
        // later setOnSpanClickListener call replaces it.
        setOnSpanClickListener(object : LinkClickInterceptor.OnLinkClickListener {
            override fun onLinkClick(view: View?, url: String?) {
                spanClickListener?.takeIf { it !== this }?.onLinkClick(view, url)
            }
        })
    }

    fun setOnItemLongClickListener(listener: ItemSelectListener?) {
        this.itemLongClickListener = listener
    }

    fun setOnItemClickListener(listener: ValueChangeListener?) {
        this.itemClickListener = listener
    }

    fun setOnSpanClickListener(listener: LinkClickInterceptor.OnLinkClickListener?) {
        this.spanClickListener = listener
    }

    override fun accept(data: IncomingMessageModel) {
        messageId = data.viewType
        bindBackground(data.background)
        bindName(data.nameViewModel)
        // The listener is passed as a value here, so one set after this call only reaches the text
        // on the next accept().
        renderMessage(data.messageViewModel, spanClickListener)
        bindDate(data.timeLabel)
    }
}
