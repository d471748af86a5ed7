/*
 * Connects the done button of ChangeMsisdnDoneFragment to its onClickDone method and removes that
 * link in unbind.
 */
package com.solrevik.button.stories.settings.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.R;

public class ChangeMsisdnDoneFragment_ViewBinding<T extends ChangeMsisdnDoneFragment> implements Unbinder {
  protected T target;

  private View doneView;

  @UiThread
  public ChangeMsisdnDoneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails if the layout has no view with this id. The message names the method that needed it.
    view = Utils.findRequiredView(source, R.id.done, "method 'onClickDone'");
    doneView = view;
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A null target marks bindings that were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The listener is cleared so the view no longer references the fragment through the anonymous
    // class.
    doneView.setOnClickListener(null);
    doneView = null;

    this.target = null;
  }
}
