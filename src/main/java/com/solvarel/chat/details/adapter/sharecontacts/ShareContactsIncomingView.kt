/*
 * Chat row for a received shared contact. It inflates its own layout into itself and arranges it
 * vertically. Rendering is delegated to the mixed-in renderer interfaces, which read the
 * overridden view properties and calendar. accept stores the model's viewType as itemId, then
 * binds the background, sender name, highlighted contact name with avatar, and date. A long press
 * anywhere on the row and a tap on the message wrapper both report itemId to the listeners given
 * through the two setters. Those listeners are read at event time, so they may be set before or
 * after binding.
 */
package com.solvarel.chat.details.adapter.sharecontacts

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView
import com.solrevik.button.emoji.EmojiconTextView
import com.solrevik.button.stories.common.widget.ItemSelectListener
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solrevik.button.stories.common.widget.ValueChangeListener
import com.solrevik.button.utils.ViewHelper
import com.solvarel.binding.DataConsumer
import com.solvarel.chat.details.adapter.renderers.DateRenderer
import com.solvarel.chat.details.adapter.renderers.MessageWrapperRenderer
import com.solvarel.chat.details.adapter.renderers.NameRenderer
import com.solvarel.chat.details.adapter.renderers.TextMessageView
import com.solvarel.common.android.ext.setPaddingEndRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.utils.findView
import com.solvarel.common.widgets.UserAvatarImageView
import com.jaldatro.veon.R
import java.util.Calendar

class ShareContactsIncomingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr),
        MessageWrapperRenderer, DateRenderer, NameRenderer, TextMessageView, DataConsumer<ShareContactsIncomingModel> {

    /**
     * Each row keeps its own calendar instance, which the renderer interfaces use through this
     * override when formatting dates.
     */
    override val calendar: Calendar = ViewHelper.getCalendarFoUi()

    /**
     * These properties look children up in the inflated layout, so they are only usable once
     * inflate in init has run.
     */
    override val messageWrapper: View by findView(R.id.message_item)
    override val nameView: TextView by findView(R.id.name)
    override val dividerView: View by findView(R.id.divider)
    override val textView: EmojiconTextView by findView(R.id.contact)
    override val avatarView: UserAvatarImageView by findView(R.id.contact_avatar)
    override val dateView: TimeTextView by findView(R.id.date)

    /**
     * Holds -1 until the first accept, so an event before binding reports -1.
     */
    private var itemId = -1
    
    private var onItemLongClickListener: ItemSelectListener? = null
    private var onItemClickListener: ValueChangeListener? = null

    init {
        // This must come before dateView.setType below and any other delegated view access,
        // because those children exist only after inflation.
        inflate(context, R.layout.conversation_share_contacts_incoming, this)

        // init layout params
        layoutParams = MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
        orientation = LinearLayoutCompat.VERTICAL

        // setup paddings
        this.setPaddingStartRes(R.dimen.margin_8dp)
        this.setPaddingEndRes(R.dimen.conversation_message_horizontal_padding)

        // setup date
        dateView.setType(4)

        // setup long click
        setOnLongClickListener{
            // Returning true consumes the long press, so it is not followed by a normal click.
            onItemLongClickListener?.onItemSelected(itemId)
            true
        }

        // setup click
        messageWrapper.setOnClickListener{
            // The tap is listened for on the message bubble only, while the long press covers the
            // whole row.
            onItemClickListener?.onValueChanged(itemId)
        }
    }

    override fun accept(data: ShareContactsIncomingModel) {
        // Listeners receive the model's viewType, not a separate message id.
        itemId = data.viewType
        bindBackground(data.background)
        bindName(data.viewModel)
        // The highlighted display name goes to textView, and the user contact is passed along for
        // the avatar.
        TextMessageView.TextMessageBinder.bind(this, data.name, data.user)
        bindDate(data.timeLabel)
    }

    /**
     * Passing null clears the listener, and the long press then does nothing but is still
     * consumed.
     */
    fun setOnItemLongClickListener(listener: ItemSelectListener?) {
        onItemLongClickListener = listener
    }

    fun setOnItemClickListener(listener: ValueChangeListener?) {
        onItemClickListener = listener
    }
}
