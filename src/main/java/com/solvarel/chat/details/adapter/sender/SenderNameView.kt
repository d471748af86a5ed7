/*
 * A vertical layout that inflates a typing-item layout into itself and renders a ChatItem. accept
 * applies the item's background through MessageWrapperRenderer, then shows the name only for
 * NamedItem.
 */
package com.solvarel.chat.details.adapter.sender

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvarel.binding.DataConsumer
import com.solvarel.chat.details.adapter.renderers.MessageWrapperRenderer
import com.solvarel.common.android.ext.getDimensionPixelSizeRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.utils.bindView
import com.jaldatro.veon.R

class SenderNameView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr), MessageWrapperRenderer, DataConsumer<ChatItem> {

    private val nameView: TextView by bindView(R.id.name)

    /**
     * The view itself is the wrapper, so bindBackground changes this layout's own background.
     */
    override val messageWrapper: View = this

    init {
        View.inflate(this.context, R.layout.conversation_message_item_typing, this)

        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // Both minimum sizes use the same min-height dimension.
        minimumWidth = this.getDimensionPixelSizeRes(R.dimen.message_item_min_height)
        minimumHeight = this.getDimensionPixelSizeRes(R.dimen.message_item_min_height)
        orientation = LinearLayoutCompat.VERTICAL
        this.setPaddingStartRes(R.dimen.activity_horizontal_half_margin)
    }

    override fun accept(data: ChatItem) {
        // The background is applied first for every item kind, whether or not a name is shown.
        bindBackground(data.messageBackground)

        when (data) {
            is NoNameItem -> {
                nameView.visibility = View.GONE
            }
            is NamedItem -> {
                // Text and colour are set before the view is made visible. The other branches hide
                // it, so a reused view drops a stale name.
                nameView.text = data.name
                nameView.setTextColor(data.textColor)
                nameView.visibility = View.VISIBLE
            }
            is DefaultItem -> {
                nameView.visibility = View.GONE
            }
        }
    }
}
