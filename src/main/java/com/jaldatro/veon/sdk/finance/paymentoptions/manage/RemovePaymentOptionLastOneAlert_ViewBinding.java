/*
 * Binds the four text views of the last-one removal dialog into a
 * RemovePaymentOptionLastOneAlert's fields, and clears them again. The constructor looks up each
 * view by id under a source view and fails if any view is missing or is not a TextView. unbind
 * sets the fields back to null and can run only once.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class RemovePaymentOptionLastOneAlert_ViewBinding implements Unbinder {
  private RemovePaymentOptionLastOneAlert target;

  /**
   * Uses the alert itself as the lookup root, so the dialog layout must already be inflated into
   * it.
   */
  public RemovePaymentOptionLastOneAlert_ViewBinding(RemovePaymentOptionLastOneAlert target) {
    this(target, target);
  }

  public RemovePaymentOptionLastOneAlert_ViewBinding(RemovePaymentOptionLastOneAlert target, View source) {
    this.target = target;

    target.mFinancePaymentmeansListRemoveDialogTitle = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_list_remove_dialog_title, "field 'mFinancePaymentmeansListRemoveDialogTitle'", TextView.class);
    target.mFinancePaymentmeansListRemoveDialogSubtitle = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_list_remove_dialog_subtitle, "field 'mFinancePaymentmeansListRemoveDialogSubtitle'", TextView.class);
    target.mFinancePaymentmeansConfirmRemovesCancel = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_confirm_removes_cancel, "field 'mFinancePaymentmeansConfirmRemovesCancel'", TextView.class);
    target.mFinancePaymentmeansConfirmRemoveOk = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_confirm_remove_ok, "field 'mFinancePaymentmeansConfirmRemoveOk'", TextView.class);
  }

  @Override
  public void unbind() {
    RemovePaymentOptionLastOneAlert target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the binding holds no reference to it
    // afterwards.
    this.target = null;

    target.mFinancePaymentmeansListRemoveDialogTitle = null;
    target.mFinancePaymentmeansListRemoveDialogSubtitle = null;
    target.mFinancePaymentmeansConfirmRemovesCancel = null;
    target.mFinancePaymentmeansConfirmRemoveOk = null;
  }
}
