/*
 * Connects a ContactsDescDialog to its view: the constructor finds the view with id button inside
 * source and sends its clicks to the target's onClickButton through a debouncing listener, which
 * ignores rapid repeat clicks. unbind removes that listener and drops both references.
 */
package com.solrevik.button.stories.common.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.R;

public class ContactsDescDialog_ViewBinding<T extends ContactsDescDialog> implements Unbinder {
  protected T target;

  private View buttonView;

  @UiThread
  public ContactsDescDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button, "method 'onClickButton'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After a first unbind the target is null, so a second call throws; each binding can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    buttonView.setOnClickListener(null);
    buttonView = null;

    this.target = null;
  }
}
