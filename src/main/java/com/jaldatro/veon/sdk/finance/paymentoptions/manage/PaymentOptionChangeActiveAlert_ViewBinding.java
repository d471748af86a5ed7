/*
 * Fills the cancel and ok view fields of a PaymentOptionChangeActiveAlert from a source view by id
 * and expected type, and clears them on unbind. A second unbind is rejected.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class PaymentOptionChangeActiveAlert_ViewBinding implements Unbinder {
  private PaymentOptionChangeActiveAlert target;

  public PaymentOptionChangeActiveAlert_ViewBinding(PaymentOptionChangeActiveAlert target) {
    this(target, target);
  }

  public PaymentOptionChangeActiveAlert_ViewBinding(PaymentOptionChangeActiveAlert target, View source) {
    this.target = target;

    target.mFinancePaymentmeansConfirmActivateCancel = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_confirm_activate_cancel, "field 'mFinancePaymentmeansConfirmActivateCancel'", TextView.class);
    target.mFinancePaymentmeansConfirmActivateOk = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_confirm_activate_ok, "field 'mFinancePaymentmeansConfirmActivateOk'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentOptionChangeActiveAlert target = this.target;
    // target is nulled before the fields, so a repeated unbind throws at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFinancePaymentmeansConfirmActivateCancel = null;
    target.mFinancePaymentmeansConfirmActivateOk = null;
  }
}
