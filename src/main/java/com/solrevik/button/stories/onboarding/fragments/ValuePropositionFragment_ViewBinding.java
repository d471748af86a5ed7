/*
 * Binds ValuePropositionFragment's two state layouts and terms text view by id, and routes
 * debounced taps on continue_button to onContinueClicked. unbind nulls those fields, removes the
 * click listener and clears the target. Calling it twice throws IllegalStateException.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.R;

public class ValuePropositionFragment_ViewBinding<T extends ValuePropositionFragment> implements Unbinder {
  protected T target;

  private View view2131755268;

  @UiThread
  public ValuePropositionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.valuePropositionLayout1 = Utils.findRequiredViewAsType(source, R.id.value_proposition_state_1, "field 'valuePropositionLayout1'", RelativeLayout.class);
    target.valuePropositionLayout2 = Utils.findRequiredViewAsType(source, R.id.value_proposition_state_2, "field 'valuePropositionLayout2'", LinearLayout.class);
    target.termsView = Utils.findRequiredViewAsType(source, R.id.terms_and_conditions, "field 'termsView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.continue_button, "method 'onContinueClicked'");
    view2131755268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.valuePropositionLayout1 = null;
    target.valuePropositionLayout2 = null;
    target.termsView = null;

    // Removing the listener means the button no longer references the fragment through the click
    // class.
    view2131755268.setOnClickListener(null);
    view2131755268 = null;

    this.target = null;
  }
}
