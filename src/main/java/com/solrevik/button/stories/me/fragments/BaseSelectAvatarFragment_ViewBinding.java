/*
 * Binds BaseSelectAvatarFragment's avatar view and progress view, routes avatar clicks to
 * onAvatarClicked, and undoes all of this on unbind.
 */
package com.solrevik.button.stories.me.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.R;

public class BaseSelectAvatarFragment_ViewBinding<T extends BaseSelectAvatarFragment> implements Unbinder {
  protected T target;

  private View avatarClickView;

  @UiThread
  public BaseSelectAvatarFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the avatarView field and the click handler. The description names
    // both uses, so the error for a missing view covers either one.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatarView' and method 'onAvatarClicked'");
    target.avatarView = Utils.castView(view, R.id.avatar, "field 'avatarView'", ImageView.class);
    avatarClickView = view;
    // Butter Knife's debouncing listener drops clicks that follow another too quickly, so one
    // quick burst of taps opens only one bottom sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClicked();
      }
    });
    target.progressView = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;
    target.progressView = null;

    // The listener is removed from the stored view so it no longer calls into the released
    // fragment.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;

    this.target = null;
  }
}
