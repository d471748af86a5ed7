/*
 * Connects the three view fields of a friend-list row to children of its inflated layout, then
 * clears them again. The constructor looks up each child by id and throws if one is absent or of
 * the wrong type. unbind nulls the fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.solrevik.button.stories.friends.adapters;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.button.emoji.EmojiconTextView;
import com.jaldatro.veon.R;

public class ChooseFriendsAdapter$ChooseFriendHolder_ViewBinding implements Unbinder {
  private ChooseFriendsAdapter.ChooseFriendHolder target;

  public ChooseFriendsAdapter$ChooseFriendHolder_ViewBinding(ChooseFriendsAdapter.ChooseFriendHolder target,
      View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", EmojiconTextView.class);
    target.inviteCheckbox = Utils.findRequiredViewAsType(source, R.id.invite_checkbox, "field 'inviteCheckbox'", CheckBox.class);
    target.inviteAgainView = Utils.findRequiredView(source, R.id.invite_sent, "field 'inviteAgainView'");
  }

  @Override
  public void unbind() {
    ChooseFriendsAdapter.ChooseFriendHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.inviteCheckbox = null;
    target.inviteAgainView = null;
  }
}
