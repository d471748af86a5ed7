/*
 * Extends the LegalChecksFragment binding with the title view and back button. Back clicks go to
 * onClickBackButton and continue clicks to onClickContinue, and unbind reverses every link.
 */
package com.solrevik.button.stories.settings.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.R;
import com.solrevik.button.stories.onboarding.fragments.LegalChecksFragment_ViewBinding;

public class ConsentsManagerFragment_ViewBinding<T extends ConsentsManagerFragment> extends LegalChecksFragment_ViewBinding<T> {
  private View backButtonView;

  private View continueButtonView;

  @UiThread
  public ConsentsManagerFragment_ViewBinding(final T target, View source) {
    super(target, source);

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    View view;
    // One view serves as both the backButton field and the click target, so it is stored on the
    // target and kept here for unbinding.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'onClickBackButton'");
    target.backButton = view;
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackButton();
      }
    });
    // The continue button is also bound in the parent. This listener is set here and calls this
    // fragment's onClickContinue.
    view = Utils.findRequiredView(source, R.id.continue_button, "method 'onClickContinue'");
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is kept in a local before super.unbind so its fields can still be nulled
    // afterwards.
    T target = this.target;

    super.unbind();

    target.titleView = null;
    target.backButton = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
