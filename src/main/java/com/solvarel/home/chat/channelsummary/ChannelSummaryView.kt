package com.solvarel.home.chat.channelsummary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solvarel.binding.DataConsumer
import com.solvarel.home.chat.MgmChannelViewModel
import com.solvarel.home.chat.UserUpdateListener
import com.jaldatro.veon.R

/**
 * A private channel row: its last offer's picture and name. A tap opens the offer.
 */
class ChannelSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), DataConsumer<MgmChannelViewModel> {

    var offerClickListener: UserUpdateListener? = null

    private var channel: MgmChannelViewModel? = null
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
        setOnClickListener { channel?.let { offerClickListener?.onUserUpdated(it.offer, it.id) } }
    }

    override fun accept(data: MgmChannelViewModel) {
        channel = data
        nameView.text = data.offer.name
        textView.text = data.offer.type
        bindUnread(unreadView, data.unreadCount)
        loadIcon(iconView, data.offer.imageUri)
    }
}

internal fun bindUnread(view: TextView, count: Int) {
    view.text = count.toString()
    view.visibility = if (count > 0) android.view.View.VISIBLE else android.view.View.GONE
}

internal fun loadIcon(view: ImageView, url: String?) {
    if (url.isNullOrEmpty()) view.setImageDrawable(null) else Glide.with(view.context).load(url).into(view)
}
