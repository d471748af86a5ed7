/*
 * Connects the non-opco layout's next button to its click method. The constructor finds the
 * required view and installs a debouncing listener that ignores rapid repeat taps, and unbind
 * removes that listener and drops both references.
 */
package com.jaldatro.veon.sdk.onboarding.proposition.unknown;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class UnknownUserNonOpcoSinglePropositionLayout_ViewBinding implements Unbinder {
  private UnknownUserNonOpcoSinglePropositionLayout target;

  private View nextButton;

  public UnknownUserNonOpcoSinglePropositionLayout_ViewBinding(final UnknownUserNonOpcoSinglePropositionLayout target, View source) {
    this.target = target;

    View view;
    // Throws if the inflated view has no view with this id. The text names the bound method for
    // the error message.
    view = Utils.findRequiredView(source, R.id.onboarding_unknown_non_opco_single_prop_next, "method 'onNextButtonClick'");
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
    // Calling unbind a second time is treated as a usage error and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    nextButton.setOnClickListener(null);
    nextButton = null;
  }
}
