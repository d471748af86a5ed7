/*
 * Chat row for a sent shared contact, mirroring the incoming row without a sender name. It
 * inflates its layout into itself, stacks it vertically, and aligns it to the end side. accept
 * stores viewType as itemId and records whether sending failed. It then binds the background, the
 * highlighted contact name with avatar, and the time together with the delivery icon. A long press
 * on the row and a tap on the bubble report itemId to the listeners set through the setters.
 */
package com.solvarel.chat.details.adapter.sharecontacts

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import com.solrevik.button.emoji.EmojiconTextView
import com.solrevik.button.stories.common.widget.ItemSelectListener
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solrevik.button.stories.common.widget.ValueChangeListener
import com.solrevik.button.utils.ViewHelper
import com.solvarel.binding.DataConsumer
import com.solvarel.chat.details.adapter.DeliveryStatus
import com.solvarel.chat.details.adapter.renderers.DeliveryRenderer
import com.solvarel.chat.details.adapter.renderers.MessageWrapperRenderer
import com.solvarel.chat.details.adapter.renderers.TextMessageView
import com.solvarel.common.android.ext.setPaddingEndRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.utils.findView
import com.solvarel.common.widgets.UserAvatarImageView
import com.jaldatro.veon.R
import java.util.Calendar

class ShareContactsOutgoingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr),
        MessageWrapperRenderer, DeliveryRenderer, TextMessageView, DataConsumer<ShareContactsOutgoingModel> {

    /**
     * Each row has its own calendar, read by the renderer interfaces through this override.
     */
    override val calendar: Calendar = ViewHelper.getCalendarFoUi()

    /**
     * These children are looked up in the inflated layout, so they are only valid after inflate in
     * init.
     */
    override val messageWrapper: View by findView(R.id.message_item)
    override val textView: EmojiconTextView by findView(R.id.contact)
    override val avatarView: UserAvatarImageView by findView(R.id.contact_avatar)
    override val dateView: TimeTextView by findView(R.id.date)
    override val deliveryStatusView: ImageView by findView(R.id.deliver_status)

    /**
     * Holds -1 until accept runs, and that value is what early events would report.
     */
    private var itemId = -1
    private var sendError = false

    private var onItemLongClickListener: ItemSelectListener? = null
    private var onItemClickListener: ValueChangeListener? = null

    init {
        // This must precede dateView.setType below, because delegated children exist only after
        // inflation.
        inflate(context, R.layout.conversation_share_contacts_outgoing, this)

        // init layout params
        layoutParams = MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
        orientation = LinearLayoutCompat.VERTICAL

        // End gravity pushes the bubble to the end side, while the incoming row keeps the default
        // alignment.
        setGravity(Gravity.END)

        // setup paddings
        this.setPaddingStartRes(R.dimen.conversation_message_horizontal_padding)
        // The paddings are swapped relative to the incoming row, with the wide padding on the
        // start side and 8dp on the end.
        this.setPaddingEndRes(R.dimen.margin_8dp)

        // setup date
        dateView.setType(4)

        // setup long click
        setOnLongClickListener{
            // Returning true consumes the long press so no click follows it.
            onItemLongClickListener?.onItemSelected(itemId)
            true
        }

        // setup click
        messageWrapper.setOnClickListener{
            // Only the bubble reacts to taps, and the long press covers the whole row.
            onItemClickListener?.onValueChanged(itemId)
        }
    }

    override fun accept(data: ShareContactsOutgoingModel) {
        // Listeners receive the model's viewType as the item id.
        itemId = data.viewType
        // This is true only for DeliveryStatus.SEND_ERROR, and any other status clears it on
        // rebinding.
        sendError = data.deliveryStatus == DeliveryStatus.SEND_ERROR
        bindBackground(data.background)
        TextMessageView.TextMessageBinder.bind(this, data.name, data.user)
        // The time label is shown through bindDeliveryStatus together with the status, instead of
        // through a separate date renderer.
        bindDeliveryStatus(data.timeLabel, data.deliveryStatus)
    }

    /**
     * Passing null clears the listener, and the long press is still consumed.
     */
    fun setOnItemLongClickListener(listener: ItemSelectListener?) {
        onItemLongClickListener = listener
    }

    fun setOnItemClickListener(listener: ValueChangeListener?) {
        onItemClickListener = listener
    }
}
