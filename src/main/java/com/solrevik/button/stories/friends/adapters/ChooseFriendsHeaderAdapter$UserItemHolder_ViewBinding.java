/*
 * Connects the three view fields of a selected-contact item to children of its inflated layout,
 * then clears them again. The constructor looks up each child by id and throws if one is absent or
 * of the wrong type. unbind nulls the fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.solrevik.button.stories.friends.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.button.emoji.EmojiconTextView;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.jaldatro.veon.R;

public class ChooseFriendsHeaderAdapter$UserItemHolder_ViewBinding implements Unbinder {
  private ChooseFriendsHeaderAdapter.UserItemHolder target;

  public ChooseFriendsHeaderAdapter$UserItemHolder_ViewBinding(ChooseFriendsHeaderAdapter.UserItemHolder target,
      View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", EmojiconTextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", UserAvatarImageView.class);
    target.cancelButton = Utils.findRequiredView(source, R.id.cancel_button, "field 'cancelButton'");
  }

  @Override
  public void unbind() {
    ChooseFriendsHeaderAdapter.UserItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.avatar = null;
    target.cancelButton = null;
  }
}
