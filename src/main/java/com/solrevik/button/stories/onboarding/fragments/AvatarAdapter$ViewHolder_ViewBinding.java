/*
 * Binds the avatar image of an AvatarAdapter row. The constructor finds the view by id and casts
 * it to RoundedImageView in the holder's avatarView field, and unbind clears that field and the
 * target. A second unbind throws IllegalStateException because the target is already null.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solrevik.button.R;

public class AvatarAdapter$ViewHolder_ViewBinding<T extends AvatarAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AvatarAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;

    this.target = null;
  }
}
