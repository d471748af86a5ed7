/*
 * Builds on the base pin-screen binding. The parent constructor binds the shared fields first;
 * this one then binds the number, remember-me box and resend text, and routes debounced clicks on
 * back_key and continue_button to onClickBackKey and continueButtonPressed. unbind calls the
 * parent's unbind, then clears these fields and both listeners.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.R;

public class PinFragment_ViewBinding<T extends PinFragment> extends AbstractPinFragment_ViewBinding<T> {
  private View view2131755678;

  private View view2131755268;

  @UiThread
  public PinFragment_ViewBinding(final T target, View source) {
    super(target, source);

    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    target.rememberMeCheckbox = Utils.findRequiredViewAsType(source, R.id.remember_me_checkbox, "field 'rememberMeCheckbox'", CheckBox.class);
    target.resendPin = Utils.findRequiredViewAsType(source, R.id.resend_pin, "field 'resendPin'", TextView.class);
    View view;
    // Views bound only for clicks have no field in the fragment; they are kept here so unbind can
    // remove their listeners.
    view = Utils.findRequiredView(source, R.id.back_key, "method 'onClickBackKey'");
    view2131755678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackKey();
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_button, "method 'continueButtonPressed'");
    view2131755268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied before super.unbind runs and used to clear the fields below.
    T target = this.target;

    super.unbind();

    target.phoneNumber = null;
    target.rememberMeCheckbox = null;
    target.resendPin = null;

    view2131755678.setOnClickListener(null);
    view2131755678 = null;
    view2131755268.setOnClickListener(null);
    view2131755268 = null;

  }
}
