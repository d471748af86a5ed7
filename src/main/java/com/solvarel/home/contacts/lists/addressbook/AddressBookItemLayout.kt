/*
 * Draws one address-book contact row and sends taps on the row and on its invite label to
 * callbacks that the adapter sets. accept stores the model, then draws the name, loads the avatar
 * with Glide and sets the invite label's state. Both click handlers read the stored model, so
 * accept must run before any tap. Name highlighting is implemented, but accept passes an empty
 * query, so the name is drawn plainly.
 */
package com.solvarel.home.contacts.lists.addressbook

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solrevik.button.emoji.EmojiconTextView
import com.solvarel.binding.DataConsumer
import com.solvarel.common.android.ext.dimensionPixelSize
import com.solvarel.common.android.ext.getColorCompat
import com.solvarel.common.android.ext.layoutInflater
import com.solvarel.common.android.ext.matchParent
import com.solvarel.common.android.utils.bindView
import com.solvarel.common.delegates.lazyDelegate
import com.solvarel.home.contacts.InternalContactViewModel
import com.solvarel.utils.avatars.AvatarImageViewTarget
import com.solvarel.utils.avatars.AvatarParams
import com.solvarel.utils.avatars.loadAvatar
import com.jaldatro.veon.R

internal class AddressBookItemLayout : ConstraintLayout, DataConsumer<InternalContactViewModel> {

    private val colorName = context.getColorCompat(R.color.black_solid)
    private val colorHighlight = context.getColorCompat(R.color.light_gray_3)

    private val colorInvite by lazyDelegate { context.getColorCompat(R.color.veon_blue) }
    private val colorInviteSent by lazyDelegate { context.getColorCompat(R.color.gray_chat_text) }

    private var clickListener: ((InternalContactViewModel) -> Unit)? = null
    private var inviteListener: ((InternalContactViewModel) -> Unit)? = null
    /**
     * Assigned only in accept; a tap before the first accept throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: InternalContactViewModel

    private val nameTextView: EmojiconTextView by bindView(R.id.name)
    private val inviteView: TextView by bindView(R.id.invite)
    private val avatarImageView: ImageView by bindView(R.id.avatar)

    constructor(context: Context,
                attrs: AttributeSet? = null,
                defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        // Inflating with attachToRoot true adds the item's views directly under this
        // ConstraintLayout.
        context.layoutInflater.inflate(R.layout.local_contact_item, this, true)
        layoutParams = ConstraintLayout.LayoutParams(
                matchParent,
                dimensionPixelSize(R.dimen.user_item_height)
        )
        setBackgroundResource(R.drawable.button_list_selector)
        setOnClickListener { clickListener?.invoke(viewModel) }
        // Also checks isInviteSent here, so a contact that already has an invite never triggers
        // the callback, even if the label still gets the click.
        inviteView.setOnClickListener {
            if (!viewModel.isInviteSent) inviteListener?.invoke(viewModel)

        }
    }

    fun setClickListener(clickListener: ((InternalContactViewModel) -> Unit)?) {
        this.clickListener = clickListener
    }

    fun setInviteListener(inviteListener: ((InternalContactViewModel) -> Unit)?) {
        this.inviteListener = inviteListener
    }

    override fun accept(data: InternalContactViewModel) {
        viewModel = data
        // An empty query always takes the plain, unhighlighted branch of highlightName.
        highlightName(viewModel.displayName, "")
        loadAvatar(viewModel.avatarParams)
        updateInviteButton(viewModel)
    }

    /**
     * Both branches set the text, color and clickability together, so a recycled row never keeps
     * the previous contact's invite state.
     */
    private fun updateInviteButton(data: InternalContactViewModel) {
        if (data.isInviteSent) {
            inviteView.setText(R.string.invite_sent_label)
            inviteView.setTextColor(colorInviteSent)
            inviteView.isClickable = false
        } else {
            inviteView.setText(R.string.invite)
            inviteView.setTextColor(colorInvite)
            inviteView.isClickable = true
        }
    }

    private fun loadAvatar(avatarParams: AvatarParams) {
        Glide.with(context)
                .loadAvatar(context, avatarParams)
                .into(AvatarImageViewTarget(avatarImageView, avatarParams))
    }

    /**
     * Matches case-insensitively, and a blank or whitespace-only query counts as no query.
     * Example: name "Anna Berg" with query "be" matches at index 5. The whole name turns light
     * gray, and characters 5 and 6 are drawn in the normal name color.
     */
    private fun highlightName(name: String, searchQuery: String) {
        val lowercaseQuery = searchQuery.toLowerCase()
        val lowercaseName = name.toLowerCase()

        if (searchQuery.trim().isNotEmpty() && lowercaseName.contains(lowercaseQuery)) {
            // The index comes from the lowercased name and is then applied to the original name,
            // so it relies on lowercasing keeping character positions unchanged.
            val startIndex = lowercaseName.indexOf(lowercaseQuery)
            nameTextView.setTextColor(colorHighlight)
            nameTextView.text = buildHighlightedName(name, startIndex, searchQuery.length)
        } else {
            nameTextView.setTextColor(colorName)
            nameTextView.text = name
        }
    }

    /**
     * The span covers [startIndex, startIndex + queryLength) and is exclusive at both ends, so it
     * does not grow if text is inserted at its edges.
     */
    private fun buildHighlightedName(name: String, startIndex: Int, queryLength: Int): SpannableString =
            SpannableString(name).also {
                it.setSpan(ForegroundColorSpan(colorName), startIndex, startIndex + queryLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
}
