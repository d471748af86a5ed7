/*
 * Extends the PinFragment binding. It also binds rememberMeLayout and sends continue-button clicks
 * to continueButtonPressed, and undoes both in unbind.
 */
package com.solrevik.button.stories.settings.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.R;
import com.solrevik.button.stories.onboarding.fragments.PinFragment_ViewBinding;

public class ChangeMsisdnPinFragment_ViewBinding<T extends ChangeMsisdnPinFragment> extends PinFragment_ViewBinding<T> {
  private View continueButtonView;

  @UiThread
  public ChangeMsisdnPinFragment_ViewBinding(final T target, View source) {
    // The parent binds its own fields before this class adds its own.
    super(target, source);

    target.rememberMeLayout = Utils.findRequiredViewAsType(source, R.id.remember_me_layout, "field 'rememberMeLayout'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.continue_button, "method 'continueButtonPressed'");
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local first, so its fields can still be cleared even if
    // super.unbind resets this.target.
    T target = this.target;

    super.unbind();

    target.rememberMeLayout = null;

    // Clearing the listener removes the view's reference to the fragment.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
