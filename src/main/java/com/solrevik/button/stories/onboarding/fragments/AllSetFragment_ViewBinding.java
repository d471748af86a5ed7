/*
 * Wires an AllSetFragment's views when it is built: it looks up the root and progress views into
 * the fragment's fields and hooks the continue button so that a click calls continueClicked
 * through a debouncing listener. unbind reverses each of these steps and may run only once per
 * binding.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.R;

public class AllSetFragment_ViewBinding<T extends AllSetFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the continue button so that unbind can remove its click listener and let go of the view.
   */
  private View view2131755268;

  @UiThread
  public AllSetFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    view = Utils.findRequiredView(source, R.id.continue_button, "method 'continueClicked'");
    view2131755268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.progressBar = null;

    view2131755268.setOnClickListener(null);
    view2131755268 = null;

    this.target = null;
  }
}
