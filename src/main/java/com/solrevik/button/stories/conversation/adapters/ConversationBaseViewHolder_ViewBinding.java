/*
 * Fills the view fields shared by every conversation row holder from its item view, and clears
 * them again on unbind. Required lookups throw if the layout lacks the id or holds a view of
 * another type. Text and time are optional, so they stay null in layouts without them, and code
 * using dateView must check for null, as bindRewardsItem does. unbind works only once: target is
 * cleared first, so a second call throws IllegalStateException.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.button.emoji.EmojiconTextView;
import com.solrevik.button.stories.common.widget.TimeTextView;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.jaldatro.veon.R;

public class ConversationBaseViewHolder_ViewBinding implements Unbinder {
  private ConversationBaseViewHolder target;

  public ConversationBaseViewHolder_ViewBinding(ConversationBaseViewHolder target, View source) {
    this.target = target;

    // root must be a LinearLayout; any other view type at this id fails the typed lookup.
    target.root = Utils.findRequiredViewAsType(source, R.id.root_conversation, "field 'root'", LinearLayout.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.conversation_avatar, "field 'avatarView'", UserAvatarImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", EmojiconTextView.class);
    // Unlike the other fields, textView and dateView may be absent, giving null instead of an
    // exception.
    target.textView = Utils.findOptionalViewAsType(source, R.id.text, "field 'textView'", EmojiconTextView.class);
    target.dateView = Utils.findOptionalViewAsType(source, R.id.time, "field 'dateView'", TimeTextView.class);
    target.readStatus = Utils.findRequiredViewAsType(source, R.id.read_status, "field 'readStatus'", ImageView.class);
    target.muteIcon = Utils.findRequiredViewAsType(source, R.id.mute_icon, "field 'muteIcon'", ImageView.class);
    target.unreadCounter = Utils.findRequiredViewAsType(source, R.id.unread_count, "field 'unreadCounter'", TextView.class);
  }

  @Override
  public void unbind() {
    ConversationBaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated unbind is detected by the
    // check above.
    this.target = null;

    target.root = null;
    target.iconView = null;
    target.avatarView = null;
    target.nameView = null;
    target.textView = null;
    target.dateView = null;
    target.readStatus = null;
    target.muteIcon = null;
    target.unreadCounter = null;
  }
}
