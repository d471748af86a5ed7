/*
 * Draws a call entry in a conversation list as a vertical row, with horizontal activity margins on
 * both sides and the conversation_message_item_received_call layout inflated inside. Each accept
 * call takes a CallMessageModel and rebinds the row. It applies the background and time label
 * through the renderer interfaces, then sets the icon and text resources. It also records the
 * model's viewType, which the click and long-click handlers pass to their listeners.
 */
package com.solvarel.chat.details.adapter.call

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solrevik.button.stories.common.widget.ItemSelectListener
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solrevik.button.stories.common.widget.ValueChangeListener
import com.solrevik.button.utils.ViewHelper
import com.solvarel.binding.DataConsumer
import com.solvarel.chat.details.adapter.renderers.DateRenderer
import com.solvarel.chat.details.adapter.renderers.MessageWrapperRenderer
import com.solvarel.common.android.ext.setPaddingEndRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.utils.bindView
import com.jaldatro.veon.R
import java.util.Calendar

class ReceivedCallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:
Int = 0) : LinearLayoutCompat(context, attrs, defStyleAttr), MessageWrapperRenderer, DateRenderer, DataConsumer<CallMessageModel> {

    /**
     * Both listeners must be set before any user interaction, because the handlers in init call
     * them and an unset lateinit property throws.
     */
    lateinit var onItemClickListener: ValueChangeListener
    lateinit var onItemLongClickListener: ItemSelectListener
    private val iconView: ImageView by bindView(R.id.call_received_icon)
    private val messageView: TextView by bindView(R.id.call_received_text)
    override val messageWrapper: View by bindView(R.id.call_received_message_item)
    override val dateView: TimeTextView by bindView(R.id.date)
    override val calendar: Calendar = ViewHelper.getCalendarFoUi()
    /**
     * Remains -1 until accept is first called, so a tap before binding reports -1.
     */
    private var position = -1

    init {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayoutCompat.VERTICAL
        setPaddingStartRes(R.dimen.activity_horizontal_margin)
        setPaddingEndRes(R.dimen.activity_horizontal_margin)
        // The children are inflated into this view, so the bindView lookups above find them here.
        View.inflate(context, R.layout.conversation_message_item_received_call, this)
        setOnClickListener { onItemClickListener.onValueChanged(position) }
        // Returning true consumes the long press, so no plain click is delivered after it.
        setOnLongClickListener { onItemLongClickListener.onItemSelected(position); true }
    }

    override fun accept(data: CallMessageModel) {
        // Listeners receive this viewType on later interactions, so each rebind of a recycled row
        // updates what they report.
        position = data.viewType
        bindBackground(data.background)
        bindDate(data.timeLabel)
        iconView.setImageResource(data.iconRes)
        messageView.setText(data.messageRes)
    }
}
