/*
 * Connects PhoneNumberFragment's annotated fields and click handlers to views found in the
 * inflated layout, and undoes that on unbind. The constructor looks up each required view by id
 * and casts it to the field's type. It then installs debounced click listeners that call
 * onClickVerify and showCodePicker, keeping those two views so unbind can clear their listeners.
 * unbind nulls every field and listener and then the target, so a second call throws
 * IllegalStateException.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.R;

public class PhoneNumberFragment_ViewBinding<T extends PhoneNumberFragment> implements Unbinder {
  protected T target;

  private View view2131755681;

  private View view2131755565;

  @UiThread
  public PhoneNumberFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if its id is absent from the layout, and the quoted text names
    // the field in that error.
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.privacyView = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'privacyView'", TextView.class);
    target.phoneNumberEdit = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumberEdit'", EditText.class);
    // This view serves both as a field and as a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.verify_button, "field 'verifyButton' and method 'onClickVerify'");
    target.verifyButton = Utils.castView(view, R.id.verify_button, "field 'verifyButton'", Button.class);
    view2131755681 = view;
    // The debouncing listener filters rapid repeat taps before calling onClickVerify.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVerify();
      }
    });
    view = Utils.findRequiredView(source, R.id.country_code, "field 'phoneCodeView' and method 'showCodePicker'");
    target.phoneCodeView = Utils.castView(view, R.id.country_code, "field 'phoneCodeView'", TextView.class);
    view2131755565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCodePicker();
      }
    });
    target.plusView = Utils.findRequiredViewAsType(source, R.id.plus, "field 'plusView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar = null;
    target.root = null;
    target.privacyView = null;
    target.phoneNumberEdit = null;
    target.verifyButton = null;
    target.phoneCodeView = null;
    target.plusView = null;

    // Clearing the listeners means the views no longer reference the fragment through the
    // anonymous click classes.
    view2131755681.setOnClickListener(null);
    view2131755681 = null;
    view2131755565.setOnClickListener(null);
    view2131755565 = null;

    this.target = null;
  }
}
