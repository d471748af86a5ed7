package com.solvarel.home.chat.channelsummary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solvarel.binding.DataConsumer
import com.solvarel.home.chat.ChannelViewModel2
import com.solvarel.home.chat.TimeListener
import com.solvarel.home.chat.UserUpdateListener
import com.jaldatro.veon.R

/**
 * A user channel row: name, description or its current offer. A tap on the row opens the channel,
 * a tap on the offer opens the offer.
 */
class ChannelChatItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), DataConsumer<ChannelViewModel2> {

    var channelClickListener: TimeListener? = null
    var offerClickListener: UserUpdateListener? = null

    private var channel: ChannelViewModel2? = null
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
        setOnClickListener { channel?.let { channelClickListener?.onTimeUpdated(it.id) } }
        textView.setOnClickListener { channel?.let { c -> c.offer?.let { offerClickListener?.onUserUpdated(it, c.id) } ?: channelClickListener?.onTimeUpdated(c.id) } }
    }

    override fun accept(data: ChannelViewModel2) {
        channel = data
        nameView.text = data.name
        textView.text = data.offer?.name ?: data.description
        textView.visibility = if (textView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        bindUnread(unreadView, data.unreadCount)
        loadIcon(iconView, data.avatarUrl)
    }
}
