package com.solvarel.home.contacts.lists.invitedcontacts

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solvarel.binding.DataConsumer
import com.solvarel.common.android.ext.getDimensionPixelSizeRes
import com.solvarel.common.android.ext.layoutInflater
import com.solvarel.common.android.ext.matchParent
import com.solvarel.common.android.utils.bindView
import com.solvarel.common.widgets.UserAvatarImageView
import com.solvarel.home.contacts.InvitedContactModel
import com.solvarel.utils.avatars.AvatarImageViewTarget
import com.solvarel.utils.avatars.loadAvatar
import com.jaldatro.veon.R

/**
 * A user avatar + name layout.
 */
class InvitedContactsItemLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), DataConsumer<InvitedContactModel> {

    private val avatar: UserAvatarImageView by bindView(R.id.avatar)
    private val nameTextView: TextView by bindView(R.id.name)
    private val acceptInviteButton: ImageButton by bindView(R.id.accept_invite)
    private val declineInviteButton: ImageButton by bindView(R.id.decline_invite)
    private lateinit var viewModel: InvitedContactModel
    private var acceptInviteListener: ((InvitedContactModel) -> Unit)? = null
    private var declineInviteListener: ((InvitedContactModel) -> Unit)? = null
    private var inviteContactClickListener: ((InvitedContactModel) -> Unit)? = null

    init {
        context.layoutInflater.inflate(R.layout.invite_contact_item, this, true)
        layoutParams = LayoutParams(matchParent, getDimensionPixelSizeRes(R.dimen.user_item_height))
        setBackgroundResource(R.drawable.button_list_selector)
        acceptInviteButton.setOnClickListener { acceptInviteListener?.invoke(viewModel) }
        declineInviteButton.setOnClickListener { declineInviteListener?.invoke(viewModel) }
        setOnClickListener { inviteContactClickListener?.invoke(viewModel) }
    }

    override fun accept(data: InvitedContactModel) {
        viewModel = data

        setName(viewModel)
        setAvatar(viewModel)
    }

    private fun setName(viewModel: InvitedContactModel) {
        nameTextView.text = viewModel.displayName
    }

    private fun setAvatar(viewModel: InvitedContactModel) {
        avatar.setOnline(viewModel.isOnline)

        Glide.with(context)
                .loadAvatar(context, viewModel.avatarParams)
                .into(AvatarImageViewTarget(avatar, viewModel.avatarParams))
    }

    fun setAcceptInviteContactClickListener(acceptClickListener: (InvitedContactModel) -> Unit) {
        acceptInviteListener = acceptClickListener
    }

    fun setDeclineInviteContactClickListener(declineClickListener: (InvitedContactModel) -> Unit) {
        declineInviteListener = declineClickListener
    }

    fun setInviteContactClickListener(inviteContactClickListener: (InvitedContactModel) -> Unit) {
        this.inviteContactClickListener = inviteContactClickListener
    }
}
