/*
 * Binds AutoTopUpLayout's four view fields by looking each id up in a source view, and sets them
 * back to null on unbind.
 */
package com.jaldatro.veon.sdk.finance.auto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class AutoTopUpLayout_ViewBinding implements Unbinder {
  private AutoTopUpLayout target;

  public AutoTopUpLayout_ViewBinding(AutoTopUpLayout target) {
    // The target layout is also the view searched for the ids.
    this(target, target);
  }

  public AutoTopUpLayout_ViewBinding(AutoTopUpLayout target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view has another
    // type.
    target.mPhoneNumberLayout = Utils.findRequiredViewAsType(source, R.id.selfcate_topup_auto_phone_number_layout, "field 'mPhoneNumberLayout'", ViewGroup.class);
    target.mPhoneNumberTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_widget_phone_number_text, "field 'mPhoneNumberTextView'", TextView.class);
    target.mChangePhoneNumberText = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_widget_phone_number_change, "field 'mChangePhoneNumberText'", TextView.class);
    target.mAutoWrapperLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_wrapper, "field 'mAutoWrapperLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    AutoTopUpLayout target = this.target;
    // Clearing target makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNumberLayout = null;
    target.mPhoneNumberTextView = null;
    target.mChangePhoneNumberText = null;
    target.mAutoWrapperLayout = null;
  }
}
