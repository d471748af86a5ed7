/*
 * Draws a call entry in a conversation list as a vertical row of icon, text and time label, filled
 * from a CallMessageModel. Construction sets the row's own layout params and padding and inflates
 * its children. Later, each accept call copies the model's background, icon, text and time into
 * those children. It also stores the model's viewType, which the click and long-click handlers
 * pass to their listeners.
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

class MissedCallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:
Int = 0) : LinearLayoutCompat(context, attrs, defStyleAttr), MessageWrapperRenderer, DateRenderer, DataConsumer<CallMessageModel> {

    /**
     * Both listeners must be assigned before the first tap or long press, because the handlers set
     * in init read them and an unset lateinit property throws.
     */
    lateinit var onItemClickListener: ValueChangeListener
    lateinit var onItemLongClickListener: ItemSelectListener

    private val iconView: ImageView by bindView(R.id.missed_call_icon)
    private val messageView: TextView by bindView(R.id.missed_call_text)
    override val messageWrapper: View by bindView(R.id.message_item_missed_call)
    override val dateView: TimeTextView by bindView(R.id.date)
    override val calendar: Calendar = ViewHelper.getCalendarFoUi()
    /**
     * Stays -1 until accept runs, so a tap before binding reports -1.
     */
    private var position = -1

    init {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayoutCompat.VERTICAL
        setPaddingStartRes(R.dimen.activity_horizontal_margin)
        setPaddingEndRes(R.dimen.activity_horizontal_margin)
        // Inflating with this as parent attaches the children here, which the bindView lookups
        // above depend on.
        View.inflate(context, R.layout.conversation_message_item_missed_call, this)
        setOnClickListener { onItemClickListener.onValueChanged(position) }
        // Returning true marks the long press as handled, so no plain click fires after it.
        setOnLongClickListener { onItemLongClickListener.onItemSelected(position); true }
    }

    override fun accept(data: CallMessageModel) {
        position = data.viewType
        bindBackground(data.background)
        iconView.setImageResource(data.iconRes)
        messageView.setText(data.messageRes)
        bindDate(data.timeLabel)
    }

}
