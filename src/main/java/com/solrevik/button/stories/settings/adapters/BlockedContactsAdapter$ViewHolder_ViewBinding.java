/*
 * Binds a blocked-contact row's name, avatar and unblock view from the row view to a
 * BlockedContactsAdapter.ViewHolder, and routes clicks on the unblock view to the holder's
 * onClickUnblockView. The unblock view is also kept here so unbind can clear its click listener
 * after emptying the holder's fields.
 */
package com.solrevik.button.stories.settings.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.emoji.EmojiconTextView;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.jaldatro.veon.R;

/**
* Simple view binding for {@link BlockedContactsAdapter.ViewHolder}
* */
public class BlockedContactsAdapter$ViewHolder_ViewBinding implements Unbinder {

  private BlockedContactsAdapter.ViewHolder target;

  private View unblockViewSource;

  public BlockedContactsAdapter$ViewHolder_ViewBinding(final BlockedContactsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EmojiconTextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", UserAvatarImageView.class);
    View view = Utils.findRequiredView(source, R.id.unblock, "field 'unblockView' and method 'onClickUnblockView'");
    target.unblockView = view;
    this.unblockViewSource = view;
    // ButterKnife's debouncing listener ignores further clicks until the previous one has been
    // handled, so a quick double tap triggers one unblock.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickUnblockView();
      }
    });
  }

  @Override
  public void unbind() {
    BlockedContactsAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.name = null;
    target.avatar = null;
    target.unblockView = null;
    // Removing the listener stops a recycled row from calling back into a holder whose fields are
    // now null.
    this.unblockViewSource.setOnClickListener(null);
    this.unblockViewSource = null;
  }
}
