/*
 * Extends the parent binding with the required toolbar. The constructor binds the parent's fields
 * first, then the toolbar. unbind clears the toolbar before delegating to the parent's unbind, and
 * a second call throws.
 */
package com.solrevik.button.stories.friends.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class ShareUsersFragment_ViewBinding extends SelectUsersFragment_ViewBinding {
  private ShareUsersFragment target;

  public ShareUsersFragment_ViewBinding(ShareUsersFragment target, View source) {
    super(target, source);
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ShareUsersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    super.unbind();
  }
}
