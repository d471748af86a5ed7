/*
 * Draws a call entry in a conversation list as a vertical row with an icon, a text line and a time
 * label. Its end padding is padding_8dp, not the horizontal activity margin used at the start.
 * Construction inflates conversation_message_item_call into the view. Each accept then rebinds
 * background, icon, text and date from a CallMessageModel. It also saves the model's viewType for
 * the click and long-click listeners.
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

class OutgoingCallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:
Int = 0) : LinearLayoutCompat(context, attrs, defStyleAttr), MessageWrapperRenderer, DateRenderer, DataConsumer<CallMessageModel> {

    /**
     * Assign both listeners before the view can be tapped; the handlers in init dereference them,
     * and an unset lateinit property throws.
     */
    lateinit var onItemClickListener: ValueChangeListener
    lateinit var onItemLongClickListener: ItemSelectListener

    private val iconView: ImageView by bindView(R.id.call_icon)
    private val messageView: TextView by bindView(R.id.text)
    override val messageWrapper: View by bindView(R.id.message_item)
    override val dateView: TimeTextView by bindView(R.id.date)
    override val calendar: Calendar = ViewHelper.getCalendarFoUi()
    /**
     * Holds -1 until the first accept call, so early taps report -1.
     */
    private var position = -1

    init {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPaddingStartRes(R.dimen.activity_horizontal_margin)
        setPaddingEndRes(R.dimen.padding_8dp)
        orientation = LinearLayoutCompat.VERTICAL
        // Passing this as the root attaches the inflated children to the view itself, so the
        // bindView ids resolve within it.
        View.inflate(context, R.layout.conversation_message_item_call, this)
        setOnClickListener { onItemClickListener.onValueChanged(position) }
        // Consumes the long press by returning true, so it does not also trigger the click
        // handler.
        setOnLongClickListener { onItemLongClickListener.onItemSelected(position); true }
    }

    override fun accept(data: CallMessageModel) {
        // The saved viewType is what both listeners receive on later clicks, so it changes
        // whenever a recycled view is rebound.
        position = data.viewType
        bindBackground(data.background)
        iconView.setImageResource(data.iconRes)
        messageView.setText(data.messageRes)
        bindDate(data.timeLabel)
    }

}
