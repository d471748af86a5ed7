/*
 * Binds a text message and its sender's avatar to a reusable pair of views. The text is always
 * set. When a contact is given, the avatar is loaded through Glide with "_preview" avatar params;
 * otherwise it is cleared.
 */
package com.solvarel.chat.details.adapter.renderers

import android.content.Context
import com.bumptech.glide.Glide
import com.solrevik.button.db.model.CombinedContact
import com.solrevik.button.emoji.EmojiconTextView
import com.solvarel.common.widgets.UserAvatarImageView
import com.solvarel.utils.avatars.AvatarImageViewTarget
import com.solvarel.utils.avatars.loadAvatar
import com.solvarel.utils.avatars.toAvatarParams

interface TextMessageView {
    val textView: EmojiconTextView
    val avatarView: UserAvatarImageView

    object TextMessageBinder {
        fun bind(view: TextMessageView,
                 text: CharSequence,
                 contact: CombinedContact?) {
            view.textView.text = text
            if (contact != null) {
                // The application context keeps the avatar load from being bound to an Activity's
                // lifecycle.
                val context: Context = view.textView.context.applicationContext
                // The same params object feeds both the load request and the target that shows the
                // result.
                val avatarParams = contact.toAvatarParams("_preview")
                Glide.with(context).loadAvatar(context, avatarParams).into(AvatarImageViewTarget(view.avatarView, avatarParams))
            } else {
                // Without a contact any pending avatar load is cleared and the avatar is blanked,
                // so a reused view keeps no earlier image.
                Glide.clear(view.avatarView)
                view.avatarView.setImageDrawable(null)
            }
        }
    }
}
