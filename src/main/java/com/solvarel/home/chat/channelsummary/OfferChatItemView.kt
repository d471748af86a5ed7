package com.solvarel.home.chat.channelsummary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solvarel.binding.DataConsumer
import com.solvarel.home.chat.ChatItemData
import com.solvarel.home.chat.EventListener
import com.solvarel.home.chat.MessageListener
import com.jaldatro.veon.R

/**
 * A feed SDK channel row: the channel, and its newest offer when there is one. A tap on the row
 * opens the SDK channel, a tap on the offer opens the SDK offer.
 */
class OfferChatItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), DataConsumer<ChatItemData> {

    var channelClickListener: MessageListener? = null
    var offerClickListener: EventListener? = null

    private var channel: ChatItemData? = null
    private val iconView: ImageView
    private val nameView: TextView
    private val textView: TextView
    private val unreadView: TextView

    init {
        orientation = VERTICAL
        // a list row made in code: as wide as the list, as high as its content
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.home_chat_channel_item, this, true)
        iconView = findViewById<ImageView>(R.id.icon)!!
        nameView = findViewById<TextView>(R.id.name)!!
        textView = findViewById<TextView>(R.id.text)!!
        unreadView = findViewById<TextView>(R.id.unread_count)!!
        setOnClickListener { channel?.channelItem?.let { channelClickListener?.onMessageReceived(it) } }
        textView.setOnClickListener { channel?.offerItem?.let { offerClickListener?.onEventReceived(it) } }
    }

    override fun accept(data: ChatItemData) {
        channel = data
        nameView.text = data.name
        textView.text = data.description
        textView.visibility = if (data.description.isEmpty()) View.GONE else View.VISIBLE
        bindUnread(unreadView, data.unreadCount)
        loadIcon(iconView, data.iconUrl)
    }
}
