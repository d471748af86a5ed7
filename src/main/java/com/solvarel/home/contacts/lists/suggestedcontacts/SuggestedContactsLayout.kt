/*
 * Displays one suggested-contact row and reports taps on it. A bind through accept stores the
 * model, shows the name, avatar with online state and optional location, resets the progress bar,
 * and sets the connect label. Tapping the row passes the stored model to the item listener.
 * Tapping connect passes it to the connect listener and replaces the label with a spinner until
 * the next accept. Both click handlers read the lateinit model, so accept must run before any tap.
 */
package com.solvarel.home.contacts.lists.suggestedcontacts

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solrevik.button.emoji.EmojiconTextView
import com.solvarel.binding.DataConsumer
import com.solvarel.common.android.ext.dimensionPixelSizeRes
import com.solvarel.common.android.ext.getColorCompat
import com.solvarel.common.android.ext.layoutInflater
import com.solvarel.common.android.ext.makeGone
import com.solvarel.common.android.ext.makeInvisible
import com.solvarel.common.android.ext.makeVisible
import com.solvarel.common.android.ext.matchParent
import com.solvarel.common.android.utils.bindView
import com.solvarel.common.delegates.lazyDelegate
import com.solvarel.common.widgets.UserAvatarImageView
import com.solvarel.home.contacts.SuggestedContactModel
import com.solvarel.utils.avatars.AvatarImageViewTarget
import com.solvarel.utils.avatars.loadAvatar
import com.jaldatro.veon.R

class SuggestedContactsLayout(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), DataConsumer<SuggestedContactModel> {

    /**
     * Only accept assigns this; a tap before the first accept throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SuggestedContactModel

    /**
     * Each listener stays null until its setter is called, and taps are ignored while it is null.
     */
    private var itemClickListener: ((SuggestedContactModel) -> Unit)? = null
    private var connectClickListener: ((SuggestedContactModel) -> Unit)? = null

    private val avatar: UserAvatarImageView by bindView(R.id.avatar)

    private val connectText: TextView by bindView(R.id.connect)

    private val nameTextView: EmojiconTextView by bindView(R.id.name)

    private val statusTextView: TextView by bindView(R.id.status)

    private val progressBar: ProgressBar by bindView(R.id.progress_bar)

    /**
     * Both colours are resolved on first use rather than while the view is being built.
     */
    private val colorConnect: Int by lazyDelegate { context.getColorCompat(R.color.veon_blue) }

    private val colorSent: Int by lazyDelegate { context.getColorCompat(R.color.gray_chat_text) }

    init {
        context.layoutInflater.inflate(R.layout.veon_contact_item, this, true)
        // The row fills the parent's width, and its height is fixed by the user_item_height
        // dimension.
        layoutParams = ConstraintLayout.LayoutParams(matchParent, dimensionPixelSizeRes(R.dimen.user_item_height))
        setBackgroundResource(R.drawable.button_list_selector)

        setOnClickListener {
            itemClickListener?.invoke(viewModel)
        }

        // Swap the connect text for a progress bar until the next bind
        connectText.setOnClickListener {
            connectClickListener?.invoke(viewModel)
            connectText.makeInvisible()
            progressBar.makeVisible()
        }
    }

    override fun accept(data: SuggestedContactModel) {
        viewModel = data

        setName(viewModel)
        setAvatar(viewModel)
        setUserStatus(viewModel)
        // Resetting the spinner here undoes a connect tap from a previous bind, for example when a
        // recycled view is rebound to a different contact.
        hideProgressBar()
        setConnectTextState(viewModel)
    }

    private fun setConnectTextState(model: SuggestedContactModel) {
        // An accepted request shows the "sent" text in gray with isClickable false, so touches on
        // it stop firing the connect handler; otherwise the blue "connect" label can be tapped.
        if (model.isRequestAccepted) {
            connectText.setText(R.string.invite_request_sent)
            connectText.setTextColor(colorSent)
            connectText.isClickable = false
        } else {
            connectText.setText(R.string.connect)
            connectText.setTextColor(colorConnect)
            connectText.isClickable = true
        }
    }

    private fun setName(model: SuggestedContactModel) {
        nameTextView.text = model.displayName
    }

    private fun setAvatar(model: SuggestedContactModel) {
        // The online flag is set right away, while Glide loads the image into the view through
        // AvatarImageViewTarget.
        avatar.setOnline(model.isOnline)
        Glide.with(context)
                .loadAvatar(context, model.avatarParams)
                .into(AvatarImageViewTarget(avatar, model.avatarParams))
    }

    private fun setUserStatus(model: SuggestedContactModel) {
        // A null or empty liveIn hides the status with GONE, so it leaves no blank space in the
        // row.
        if (!model.liveIn.isNullOrEmpty()) {
            statusTextView.makeVisible()
            statusTextView.text = model.liveIn
        } else {
            statusTextView.makeGone()
        }
    }

    private fun hideProgressBar() {
        connectText.makeVisible()
        // GONE here, unlike INVISIBLE in the connect handler, lets the label take the slot again.
        progressBar.makeGone()
    }

    fun setItemClickListener(itemClickListener: (SuggestedContactModel) -> Unit) {
        this.itemClickListener = itemClickListener
    }

    fun setConnectClickListener(connectClickListener: (SuggestedContactModel) -> Unit) {
        this.connectClickListener = connectClickListener
    }
}
