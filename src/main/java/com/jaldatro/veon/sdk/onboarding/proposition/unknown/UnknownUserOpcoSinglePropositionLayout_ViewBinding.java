/*
 * Binds the opco layout's next button. The constructor stores the target and the button and sets a
 * debounced click listener that calls onNextButtonClick, and unbind clears the listener and both
 * fields.
 */
package com.jaldatro.veon.sdk.onboarding.proposition.unknown;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class UnknownUserOpcoSinglePropositionLayout_ViewBinding implements Unbinder {
  private UnknownUserOpcoSinglePropositionLayout target;

  private View nextButton;

  public UnknownUserOpcoSinglePropositionLayout_ViewBinding(final UnknownUserOpcoSinglePropositionLayout target, View source) {
    this.target = target;

    View view;
    // Fails with an exception if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.onboarding_unknown_opco_single_prop_next, "method 'onNextButtonClick'");
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The null target marks the bindings as already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    nextButton.setOnClickListener(null);
    nextButton = null;
  }
}
