/*
 * Connects ReceiptDetailLayout's @BindView fields to views found by id under a source view, and
 * clears them again on unbind. The constructor uses ButterKnife's required-view lookups, which
 * fail when an id is missing or, for typed fields, when the view is of another class. The text
 * passed with each lookup names the field in that failure message. unbind works once: it drops the
 * target and nulls every field, so the layout no longer holds its child views.
 */
package com.jaldatro.veon.sdk.widget.receipt;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public final class ReceiptDetailLayout_ViewBinding implements Unbinder {
  private ReceiptDetailLayout target;

  public ReceiptDetailLayout_ViewBinding(ReceiptDetailLayout target, View source) {
    this.target = target;

    target.mWidgetEditReceiptPreferenceEmailTab = Utils.findRequiredView(source, R.id.widget_edit_receipt_preference_email_tab, "field 'mWidgetEditReceiptPreferenceEmailTab'");
    target.mWidgetEditReceiptPreferenceMobileTab = Utils.findRequiredView(source, R.id.widget_edit_receipt_preference_mobile_tab, "field 'mWidgetEditReceiptPreferenceMobileTab'");
    target.mWidgetEditReceiptPreferenceEmailEditText = Utils.findRequiredViewAsType(source, R.id.widget_edit_receipt_preference_email_edit_text, "field 'mWidgetEditReceiptPreferenceEmailEditText'", TextInputEditText.class);
    target.mWidgetEditReceiptPreferenceEmailInputLayout = Utils.findRequiredView(source, R.id.widget_edit_receipt_preference_email_input_layout, "field 'mWidgetEditReceiptPreferenceEmailInputLayout'");
    target.mWidgetEditReceiptPreferenceMsisdnEditText = Utils.findRequiredViewAsType(source, R.id.widget_edit_receipt_preference_msisdn_edit_text, "field 'mWidgetEditReceiptPreferenceMsisdnEditText'", TextInputEditText.class);
    target.mWidgetEditReceiptPreferenceMsisdnInputLayout = Utils.findRequiredView(source, R.id.widget_edit_receipt_preference_msisdn_input_layout, "field 'mWidgetEditReceiptPreferenceMsisdnInputLayout'");
    target.mWidgetEditReceiptPreferenceMsisdnPrefix = Utils.findRequiredViewAsType(source, R.id.widget_edit_receipt_preference_msisdn_prefix, "field 'mWidgetEditReceiptPreferenceMsisdnPrefix'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.widget_edit_receipt_preference_toolbar, "field 'mToolbar'", VeonToolbar.class);
  }

  @Override
  public void unbind() {
    ReceiptDetailLayout target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWidgetEditReceiptPreferenceEmailTab = null;
    target.mWidgetEditReceiptPreferenceMobileTab = null;
    target.mWidgetEditReceiptPreferenceEmailEditText = null;
    target.mWidgetEditReceiptPreferenceEmailInputLayout = null;
    target.mWidgetEditReceiptPreferenceMsisdnEditText = null;
    target.mWidgetEditReceiptPreferenceMsisdnInputLayout = null;
    target.mWidgetEditReceiptPreferenceMsisdnPrefix = null;
    target.mToolbar = null;
  }
}
