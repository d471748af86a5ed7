/*
 * Incoming GIF row that inflates its own layout, resolves its child views and implements
 * DataConsumer so the adapter can push IncomingGifItem instances into it. Construction inflates
 * the layout, sets vertical orientation and start/end padding, then wires the click handling.
 * accept stores the position and binds the media, the sender name and the date, in that order.
 */
package com.solvarel.chat.details.adapter.listeners

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.solrevik.button.emoji.EmojiconTextView
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solrevik.button.stories.conversation.widgets.AspectRatioImageView
import com.solrevik.button.utils.ViewHelper
import com.solvarel.binding.DataConsumer
import com.solvarel.chat.details.adapter.SenderName
import com.solvarel.chat.details.adapter.TimeLabel
import com.solvarel.chat.details.adapter.renderers.DateRenderer
import com.solvarel.chat.details.adapter.renderers.NameRenderer
import com.solvarel.common.android.ext.getDimensionPixelSizeRes
import com.solvarel.common.android.ext.setPaddingEndRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.utils.findView
import com.jaldatro.veon.R
import java.util.Calendar

class IncomingGifView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        GifMessageView(context, attrs, defStyleAttr), DateRenderer, NameRenderer, DataConsumer<IncomingGifItem> {

    override val messageWrapper: RelativeLayout by findView(R.id.message_item)
    override val nameView: EmojiconTextView by findView(R.id.name)
    override val gifView: AspectRatioImageView by findView(R.id.content)
    override val textView: EmojiconTextView by findView(R.id.text)
    override val dateView: TimeTextView by findView(R.id.date)
    override val dividerView: View by findView(R.id.divider)
    /**
     * Each view instance has its own calendar, which the date renderer uses.
     */
    override val calendar: Calendar = ViewHelper.getCalendarFoUi()

    init {
        // Inflation has to come before any access to the findView-backed properties, such as
        // dateView just below.
        View.inflate(context, R.layout.conversation_message_item_gif_incoming, this)
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        orientation = LinearLayout.VERTICAL
        dateView.setType(4)

        textView.setEmojiconSize(getDimensionPixelSizeRes(R.dimen.emoji_size))
        // Start padding is the half margin and end padding is the message padding, the mirror of
        // OutgoingGifView.
        setPaddingStartRes(R.dimen.activity_horizontal_half_margin)
        setPaddingEndRes(R.dimen.conversation_message_horizontal_padding)

        // This runs last, after inflation, because it configures gifView.
        initClickListeners()
    }

    override fun bindDate(dateViewModel: TimeLabel) {
        super<DateRenderer>.bindDate(dateViewModel)
    }

    override fun bindName(nameViewModel: SenderName) {
        super<NameRenderer>.bindName(nameViewModel)
    }

    override fun accept(data: IncomingGifItem) {
        // itemPosition comes from the item's viewType and must be set before any callback can fire
        // for this item.
        itemPosition = data.viewType
        bindData(data)
        bindName(data.nameViewModel)
        bindDate(data.timeLabel)
    }
}
