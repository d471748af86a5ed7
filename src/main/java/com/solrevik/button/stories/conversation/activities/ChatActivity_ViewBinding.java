/*
 * Binds four views of a ChatActivity (the toolbar, chat, users and content views) from a source
 * view into its fields, and clears those fields again on unbind. Each unbind needs a fresh bind
 * before it.
 */
package com.solrevik.button.stories.conversation.activities;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // Each lookup here is required: a missing id fails the bind at once instead of leaving a null
    // field, and the typed lookups also fail on a view of the wrong class.
    target.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonToolbar.class);
    target.chatView = Utils.findRequiredView(source, R.id.chat, "field 'chatView'");
    target.usersView = Utils.findRequiredView(source, R.id.users, "field 'usersView'");
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // Target is nulled right after this check, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.veonToolbar = null;
    target.chatView = null;
    target.usersView = null;
    target.contentView = null;
  }
}
