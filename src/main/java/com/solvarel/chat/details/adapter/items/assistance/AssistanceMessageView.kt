/*
 * Renders an assistance system message as a full-width vertical row inside the chat list. The
 * constructor sets margins and orientation, then inflates the item layout into itself. accept
 * copies an AssistanceViewModel into the inflated views: background and date go through the
 * default helpers of the renderer interfaces, and the text is set directly. Those helpers read the
 * overridden view and calendar properties, so these must resolve to views of the inflated layout.
 */
package com.solvarel.chat.details.adapter.items.assistance

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solrevik.button.utils.ViewHelper
import com.solvarel.chat.details.adapter.renderers.DateRenderer
import com.solvarel.chat.details.adapter.renderers.MessageWrapperRenderer
import com.solvarel.binding.DataConsumer
import com.solvarel.common.android.ext.setBottomMarginRes
import com.solvarel.common.android.ext.setMarginEndRes
import com.solvarel.common.android.ext.setMarginStartRes
import com.solvarel.common.android.ext.setTopMarginRes
import com.solvarel.common.android.utils.findView
import com.jaldatro.veon.R
import java.util.Calendar

class AssistanceMessageView @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0) :
        LinearLayoutCompat(context, attrs, defStyleAttr), MessageWrapperRenderer, DateRenderer, DataConsumer<AssistanceViewModel> {

    private val messageView by findView<TextView>(R.id.assistance_text)

    override val messageWrapper by findView<View>(R.id.assistance_message_item)

    override val dateView by findView<TimeTextView>(R.id.assistance_date)

    override val calendar: Calendar = ViewHelper.getCalendarFoUi()

    private var position = RecyclerView.NO_POSITION

    init {
        // MarginLayoutParams are assigned before the margin setters run, because plain
        // ViewGroup.LayoutParams holds no margins to set.
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setMarginStartRes(R.dimen.activity_small_margin)
        setMarginEndRes(R.dimen.activity_small_margin)
        setTopMarginRes(R.dimen.margin_9dp)
        setBottomMarginRes(R.dimen.margin_9dp)
        orientation = LinearLayoutCompat.VERTICAL

        View.inflate(context, R.layout.conversation_message_item_assistance, this)
    }

    override fun accept(data: AssistanceViewModel) {
        // Stores the bound model's position. Before the first bind it holds
        // RecyclerView.NO_POSITION.
        position = data.position
        bindBackground(data.background)
        bindDate(data.dateViewModel)
        messageView.text = data.text
    }
}
