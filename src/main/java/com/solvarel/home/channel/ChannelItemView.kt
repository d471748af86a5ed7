/*
 * List row that shows one channel: its name, an optional description, an optional icon and a
 * follow toggle. Each `accept` call redraws the whole row from a `ChannelItemViewModel` and keeps
 * it. The row click and the follow click then report that kept model to their listeners. The
 * listeners are optional and can be set at any time.
 */
package com.solvarel.home.channel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solvarel.binding.DataConsumer
import android.support.v4.content.ContextCompat
import com.solvarel.common.android.ext.getLayoutInflater
import com.solvarel.common.android.ext.makeGone
import com.solvarel.common.android.ext.makeVisible
import com.solvarel.common.android.utils.bindView
import com.jaldatro.veon.R

class ChannelItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), DataConsumer<ChannelItemViewModel>{

    private var itemClickListener: ChannelSelectListener? = null
    private var followClickListener: ChannelChangeListener? = null

    private val icon: ImageView by bindView(R.id.icon)
    private val titleView: TextView by bindView(R.id.title)
    private val descView: TextView by bindView(R.id.desc)
    private val followView: TextView by bindView(R.id.follow)

    /**
     * Set only by `accept`. A click that arrives before the first `accept` reads this field while
     * it is uninitialized and throws.
     */
    private lateinit var viewModel: ChannelItemViewModel

    /**
     * Each read resolves the color from resources again rather than caching it.
     */
    private val blueColor: Int
        get() = ContextCompat.getColor(context, R.color.veon_blue)
    private val greenColor: Int
        get() = ContextCompat.getColor(context, R.color.green)

    init {
        context.getLayoutInflater().inflate(R.layout.home_channel_item, this, true)
        followView.setOnClickListener { followClickListener?.onChannelChanged(viewModel) }
        // The `!!` throws during construction if the inflated layout has no view with the
        // `channel` id.
        findViewById<View>(R.id.channel)!!.setOnClickListener { itemClickListener?.onChannelSelected(viewModel) }
    }

    override fun accept(data: ChannelItemViewModel) {
        viewModel = data
        titleView.text = data.name

        // A blank description, such as whitespace only, hides the view so it takes no space in the
        // row.
        if (data.description.isBlank()) descView.makeGone() else {
            descView.text = data.description
            descView.makeVisible()
        }

        // Daily and always-subscribed channels cannot be followed or unfollowed, so the toggle is
        // hidden for them.
        when(data.state) {
            State.STATE_DAILY,
            State.STATE_ALWAYS_SUBSCRIBED -> {
                followView.visibility = GONE
            }
            else -> {
                // Only `STATE_UNSUBSCRIBED` reaches this branch besides `STATE_SUBSCRIBED`. It
                // gets the blue "follow" look, and subscribed gets the green "following" look.
                val subscribed = data.state == State.STATE_SUBSCRIBED
                followView.visibility = VISIBLE
                followView.setTextColor(if (subscribed) greenColor else blueColor)
                followView.setText(if (subscribed) R.string.following else R.string.follow)
            }
        }

        // A null or empty URL clears the image, so an icon left by an earlier `accept` call does
        // not stay on the row.
        data.iconUrl?.takeIf { it.isNotEmpty() }?.also {
            Glide.with(context).load(it).into(icon)
        } ?: icon.setImageDrawable(null)
    }

    fun setItemClickListener(itemClickListener: ChannelSelectListener) {
        this.itemClickListener = itemClickListener
    }

    fun setFollowClickListener(followClickListener: ChannelChangeListener) {
        this.followClickListener = followClickListener
    }
}
