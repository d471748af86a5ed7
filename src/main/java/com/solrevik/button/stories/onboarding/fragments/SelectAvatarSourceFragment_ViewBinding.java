/*
 * Adds one required lookup for the avatar view to the inherited binding, and clears that field
 * after the parent binding has been unbound.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.solrevik.button.R;
import com.solrevik.button.stories.me.fragments.SetAvatarBottomFragment_ViewBinding;

public class SelectAvatarSourceFragment_ViewBinding<T extends SelectAvatarSourceFragment> extends SetAvatarBottomFragment_ViewBinding<T> {
  @UiThread
  public SelectAvatarSourceFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.avatarView = Utils.findRequiredView(source, R.id.avatar, "field 'avatarView'");
  }

  @Override
  public void unbind() {
    // Read before super.unbind so the avatar field can still be cleared afterwards.
    T target = this.target;

    super.unbind();

    target.avatarView = null;
  }
}
