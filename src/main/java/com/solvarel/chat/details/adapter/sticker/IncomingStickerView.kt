/*
 * Row view for a received sticker. accept stores the item's viewType as position, hands content to
 * StickerView.StickerBinder and the time label to bindDate. A click or long click anywhere on the
 * row reports that stored position to the listeners last given to the two setters; if a listener
 * is null, nothing happens. The calendar comes from ViewHelper and overrides a property of the
 * renderer interfaces.
 */
package com.solvarel.chat.details.adapter.sticker

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.ViewGroup
import com.solrevik.button.stories.common.widget.ItemSelectListener
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solrevik.button.stories.common.widget.ValueChangeListener
import com.solrevik.button.stories.conversation.widgets.AspectRatioGifImageView
import com.solrevik.button.utils.ViewHelper
import com.solvarel.binding.DataConsumer
import com.solvarel.chat.details.adapter.renderers.DateRenderer
import com.solvarel.chat.details.adapter.renderers.StickerView
import com.solvarel.common.android.ext.setPaddingEndRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.utils.findView
import com.jaldatro.veon.R
import java.util.Calendar

internal class IncomingStickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr),
    DateRenderer, StickerView, DataConsumer<IncomingStickerItem> {

    override val stickerView: AspectRatioGifImageView by findView(R.id.content)
    override val dateView: TimeTextView by findView(R.id.date)
    override val calendar: Calendar = ViewHelper.getCalendarFoUi()

    private var longClickListener: ItemSelectListener? = null
    private var clickListener: ValueChangeListener? = null

    /**
     * Stays -1 until the first accept, so a click before binding reports -1.
     */
    private var position = -1

    init {
        // The layout is inflated before dateView is read below.
        inflate(context, R.layout.conversation_message_item_sticker_incoming, this)

        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        orientation = LinearLayoutCompat.VERTICAL
        // Start padding is the half margin and end padding the message padding, the mirror of the
        // outgoing sticker view.
        setPaddingStartRes(R.dimen.activity_horizontal_half_margin)
        setPaddingEndRes(R.dimen.conversation_message_horizontal_padding)

        dateView.setType(4)

        setOnLongClickListener {
            longClickListener?.onItemSelected(position)
            // Returning true marks the long click as consumed, so no ordinary click follows it.
            true
        }

        setOnClickListener { clickListener?.onValueChanged(position) }
    }

    fun setOnItemLongClickListener(listener: ItemSelectListener?) {
        longClickListener = listener
    }

    fun setOnItemClickListener(listener: ValueChangeListener?) {
        clickListener = listener
    }

    override fun accept(data: IncomingStickerItem) {
        position = data.viewType

        StickerView.StickerBinder.bind(this, data.content)

        bindDate(data.timeLabel)
    }
}
