/*
 * Draws one friend row with an avatar and online indicator, a name, and an optional "last seen"
 * line. The connect view is hidden when the row is built. Tapping the row sends the model stored
 * by the last accept to the click callback, so accept must run before a tap. accept redraws every
 * part, so a recycled row shows only the new friend's data.
 */
package com.solvarel.home.contacts.lists.veonfriends

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.format.DateFormat.getTimeFormat
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solrevik.button.utils.DateFormatter
import com.solvarel.binding.DataConsumer
import com.solvarel.common.android.ext.dimensionPixelSize
import com.solvarel.common.android.ext.layoutInflater
import com.solvarel.common.android.ext.makeGone
import com.solvarel.common.android.ext.makeVisible
import com.solvarel.common.android.ext.matchParent
import com.solvarel.common.android.utils.bindView
import com.solvarel.common.widgets.UserAvatarImageView
import com.solvarel.home.contacts.FriendViewModel
import com.solvarel.utils.avatars.AvatarImageViewTarget
import com.solvarel.utils.avatars.loadAvatar
import com.jaldatro.veon.R

class VeonFriendsLayout(context: Context,
                        attrs: AttributeSet? = null,
                        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), DataConsumer<FriendViewModel> {

    private var clickListener: ((FriendViewModel) -> Unit)? = null
    /**
     * Assigned only in accept; a tap before the first accept throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: FriendViewModel

    private val avatar: UserAvatarImageView by bindView(R.id.avatar)
    private val nameTextView: TextView by bindView(R.id.name)
    private val statusTextView: TextView by bindView(R.id.status)
    private val connect: View by bindView(R.id.connect)

    init {
        context.layoutInflater.inflate(R.layout.veon_contact_item, this, true)
        layoutParams = ConstraintLayout.LayoutParams(
                matchParent,
                dimensionPixelSize(R.dimen.user_item_height)
        )
        setBackgroundResource(R.drawable.button_list_selector)
        setOnClickListener { clickListener?.invoke(viewModel) }
        // Hidden at construction; nothing in this class shows it again.
        connect.makeGone()
    }

    override fun accept(data: FriendViewModel) {
        this.viewModel = data
        setupName(data)
        setupAvatar(data)
        setupUserStatus(data)
    }

    private fun setupName(friend: FriendViewModel) {
        nameTextView.text = friend.displayName
    }

    private fun setupAvatar(friend: FriendViewModel) {
        // Sets the online flag on the avatar view before Glide starts loading into the same view.
        avatar.setOnline(friend.isOnline)

        Glide.with(context)
                .loadAvatar(context, friend.avatarParams)
                .into(AvatarImageViewTarget(avatar, friend.avatarParams))
    }

    /**
     * The status line appears only for an offline friend whose lastSeen is not null. It shows
     * relative time, formatted with the device's 12- or 24-hour time format from getTimeFormat. An
     * online friend, or one with no lastSeen, gets the view hidden, which also clears any text
     * left from a recycled row.
     */
    private fun setupUserStatus(friend: FriendViewModel) {
        val lastSeen = friend.lastSeen

        if (!friend.isOnline && lastSeen != null) {
            val tf = getTimeFormat(context)
            statusTextView.text = context.getString(R.string.last_seen,
                    DateFormatter.formatRelativeTime(context, lastSeen, tf))

            statusTextView.makeVisible()
        } else {
            statusTextView.makeGone()
        }
    }

    fun setVeonFriendClickListener(clickListener: (FriendViewModel) -> Unit) {
        this.clickListener = clickListener
    }
}
