package com.solvarel.home.chat.channelsummary

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solvarel.binding.DataConsumer
import com.solvarel.home.chat.DailyStoriesViewModel
import com.solvarel.home.chat.OfferCarouselAdapter
import com.solvarel.home.chat.TimeListener
import com.solvarel.home.chat.UserUpdateListener
import com.jaldatro.veon.R

/**
 * The daily stories row: the channel title over a horizontal carousel of its offers.
 */
class ChatStoriesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), DataConsumer<DailyStoriesViewModel> {

    var channelClickListener: TimeListener? = null
        set(value) {
            field = value
            value?.let { carouselAdapter.setChannelClickListener(it) }
        }
    var offerClickListener: UserUpdateListener? = null
        set(value) {
            field = value
            value?.let { carouselAdapter.setOfferClickListener(it) }
        }

    private var stories: DailyStoriesViewModel? = null
    private val iconView: ImageView
    private val nameView: TextView
    private val unreadView: TextView
    private val carouselAdapter = OfferCarouselAdapter()

    /** The carousel, whose scroll position the chat list saves and restores. */
    val carouselRecycler: RecyclerView

    init {
        orientation = VERTICAL
        // a list row made in code: as wide as the list, as high as its content
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.home_chat_stories_item, this, true)
        iconView = findViewById<ImageView>(R.id.icon)!!
        nameView = findViewById<TextView>(R.id.name)!!
        unreadView = findViewById<TextView>(R.id.unread_count)!!
        carouselRecycler = findViewById<RecyclerView>(R.id.list)!!
        carouselRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        carouselRecycler.adapter = carouselAdapter
        findViewById<android.view.View>(R.id.header)!!.setOnClickListener { stories?.let { channelClickListener?.onTimeUpdated(it.id) } }
    }

    override fun accept(data: DailyStoriesViewModel) {
        stories = data
        nameView.text = data.name
        bindUnread(unreadView, data.unreadCount)
        loadIcon(iconView, data.iconUrl)
        carouselAdapter.setDailyStories(data)
    }
}
