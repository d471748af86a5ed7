/*
 * Wires the avatar item's image view and selection-mark view into a
 * SelectAvatarAdapter.ViewHolder, and clears them again on unbind.
 */
package com.solrevik.button.stories.me.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.button.R;

public class SelectAvatarAdapter$ViewHolder_ViewBinding<T extends SelectAvatarAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SelectAvatarAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups are required: a missing id, or a view of the wrong type, throws with the field
    // name in the message.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.image, "field 'avatarView'", ImageView.class);
    target.selectedView = Utils.findRequiredView(source, R.id.sign, "field 'selectedView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;
    target.selectedView = null;

    this.target = null;
  }
}
