/*
 * Fills the three view fields of a PaymentOptionActionsSheet from a source view by id and expected
 * type, and clears them again on unbind. The binding holds the target until unbind, and a second
 * unbind is rejected.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class PaymentOptionActionsSheet_ViewBinding implements Unbinder {
  private PaymentOptionActionsSheet target;

  public PaymentOptionActionsSheet_ViewBinding(PaymentOptionActionsSheet target) {
    // Uses the sheet itself as the view tree that is searched for the child ids.
    this(target, target);
  }

  public PaymentOptionActionsSheet_ViewBinding(PaymentOptionActionsSheet target, View source) {
    this.target = target;

    target.mFinancePaymentmeansItemMakePreffered = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_item_make_preffered, "field 'mFinancePaymentmeansItemMakePreffered'", TextView.class);
    target.mFinancePaymentmeansItemRemove = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_item_remove, "field 'mFinancePaymentmeansItemRemove'", TextView.class);
    target.mFinancePaymentmeansSheetCancel = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_sheet_cancel, "field 'mFinancePaymentmeansSheetCancel'", Button.class);
  }

  @Override
  public void unbind() {
    PaymentOptionActionsSheet target = this.target;
    // Clearing target first makes any later unbind call throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFinancePaymentmeansItemMakePreffered = null;
    target.mFinancePaymentmeansItemRemove = null;
    target.mFinancePaymentmeansSheetCancel = null;
  }
}
