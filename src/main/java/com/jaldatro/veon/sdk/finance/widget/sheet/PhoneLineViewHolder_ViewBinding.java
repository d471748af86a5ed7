/*
 * Finds a row's wrapper and phone-number text by id, assigns them to the holder, and clears both
 * on unbind.
 */
package com.jaldatro.veon.sdk.finance.widget.sheet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class PhoneLineViewHolder_ViewBinding implements Unbinder {
  private PhoneLineViewHolder target;

  public PhoneLineViewHolder_ViewBinding(PhoneLineViewHolder target, View source) {
    this.target = target;

    // Lookups search the given source view and throw if a required view is missing or has the
    // wrong type.
    target.mPhoneNumberWrapper = Utils.findRequiredViewAsType(source, R.id.widget_selfcare_topup_lines_bottom_sheet_phone_number_wrapper, "field 'mPhoneNumberWrapper'", ViewGroup.class);
    target.mPhoneNumberText = Utils.findRequiredViewAsType(source, R.id.widget_selfcare_topup_lines_bottom_sheet_phone_number_text, "field 'mPhoneNumberText'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneLineViewHolder target = this.target;
    // A repeated unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mPhoneNumberWrapper = null;
    target.mPhoneNumberText = null;
  }
}
