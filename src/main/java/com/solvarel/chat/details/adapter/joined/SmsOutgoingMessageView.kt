/*
 * Shows one outgoing SMS message at the end of the row, with its text, its background and a
 * delivery-status icon beside the time label. accept takes a DeliveryStatusItem and stores its
 * position for the click handlers. It then records whether sending failed and shows the info icon
 * only when the READ_SMS permission is missing. Tapping that icon does not call the listeners; it
 * posts a Cancel event on the default EventBus, so the event's subscribers handle it.
 */
package com.solvarel.chat.details.adapter.joined

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.solrevik.button.emoji.EmojiconTextView
import com.solrevik.button.events.conversation.Cancel
import com.solrevik.button.stories.common.widget.ItemSelectListener
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solrevik.button.stories.common.widget.ValueChangeListener
import com.solrevik.button.utils.ViewHelper
import com.solvarel.binding.DataConsumer
import com.solvarel.chat.details.adapter.DeliveryStatus
import com.solvarel.chat.details.adapter.renderers.DeliveryRenderer
import com.solvarel.chat.details.adapter.renderers.MessageTextRenderer
import com.solvarel.chat.details.adapter.renderers.MessageWrapperRenderer
import com.solvarel.common.android.ext.setPaddingEndRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.utils.findView
import com.jaldatro.veon.R
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class SmsOutgoingMessageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayoutCompat(context, attrs, defStyleAttr),
        MessageWrapperRenderer,
        DeliveryRenderer,
        MessageTextRenderer,
        DataConsumer<DeliveryStatusItem>
{

    override val messageWrapper: View by findView(R.id.message_item)
    override val textView: EmojiconTextView by findView(R.id.text)
    override val dateView: TimeTextView by findView(R.id.date)
    override val calendar: Calendar = ViewHelper.getCalendarFoUi()
    override val deliveryStatusView: ImageView by findView(R.id.deliver_status)

    private val infoIconAreaView: View by findView(R.id.info_icon_area)

    var onItemLongClickListener: ItemSelectListener? = null
    var onItemClickListener: ValueChangeListener? = null

    private var position: Int = -1
    private var sendError = false

    init {
        View.inflate(context, R.layout.conversation_message_item_sms_out_outgoing, this)
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayoutCompat.VERTICAL
        // Gravity END, together with the wide start padding, pushes the bubble to the trailing
        // side, the mirror of the incoming view.
        gravity = Gravity.END
        setPaddingStartRes(R.dimen.conversation_message_horizontal_padding)
        setPaddingEndRes(R.dimen.padding_8dp)

        dateView.setType(4)

        setOnLongClickListener {
            onItemLongClickListener?.onItemSelected(position)
            true
        }

        messageWrapper.setOnClickListener {
            onItemClickListener?.onValueChanged(position)
        }

        // One stateless object serves every instance, because the click needs nothing from the
        // view it came from.
        infoIconAreaView.setOnClickListener(InfoIconClickListener)
    }

    override fun accept(data: DeliveryStatusItem) {
        this.position = data.viewType
        sendError = data.deliveryStatus == DeliveryStatus.SEND_ERROR
        // The info icon is only shown while READ_SMS is not granted
        infoIconAreaView.visibility = if (hasReadSmsPermission()) View.INVISIBLE else View.VISIBLE
        // The permission is checked again on every bind, so granting it hides the icon once items
        // are rebound. INVISIBLE keeps the icon's space in the layout, so the bubble does not
        // shift.
        bindBackground(data.background)
        renderMessage(data.model)
        // The time label and the status go together to bindDeliveryStatus instead of a separate
        // date bind.
        bindDeliveryStatus(data.timeLabel, data.deliveryStatus)
    }

    /**
     * Checks against the view's own context and returns false for any result other than
     * PERMISSION_GRANTED.
     */
    private fun hasReadSmsPermission(): Boolean = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED

    private object InfoIconClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            EventBus.getDefault().post(Cancel())
        }
    }
}
