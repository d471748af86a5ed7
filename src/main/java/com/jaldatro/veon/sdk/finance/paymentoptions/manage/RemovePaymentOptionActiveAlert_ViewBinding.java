/*
 * Connects the four TextView fields of a RemovePaymentOptionActiveAlert to its title, subtitle,
 * cancel and confirm views by id, and sets them to null again on unbind. All four ids must be
 * present in the inflated content. unbind can run only once before it throws.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class RemovePaymentOptionActiveAlert_ViewBinding implements Unbinder {
  private RemovePaymentOptionActiveAlert target;

  public RemovePaymentOptionActiveAlert_ViewBinding(RemovePaymentOptionActiveAlert target) {
    // The alert is itself the container that is searched, so it is passed as both target and
    // source.
    this(target, target);
  }

  public RemovePaymentOptionActiveAlert_ViewBinding(RemovePaymentOptionActiveAlert target,
      View source) {
    this.target = target;

    // Each field is found by id and cast to TextView. A missing id or a view of another type
    // raises an exception naming the field.
    target.mFinancePaymentmeansListRemoveDialogTitle = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_list_remove_dialog_title, "field 'mFinancePaymentmeansListRemoveDialogTitle'", TextView.class);
    target.mFinancePaymentmeansListRemoveDialogSubtitle = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_list_remove_dialog_subtitle, "field 'mFinancePaymentmeansListRemoveDialogSubtitle'", TextView.class);
    target.mFinancePaymentmeansConfirmRemovesCancel = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_confirm_removes_cancel, "field 'mFinancePaymentmeansConfirmRemovesCancel'", TextView.class);
    target.mFinancePaymentmeansConfirmRemoveOk = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_confirm_remove_ok, "field 'mFinancePaymentmeansConfirmRemoveOk'", TextView.class);
  }

  @Override
  public void unbind() {
    RemovePaymentOptionActiveAlert target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the null check instead of
    // running again.
    this.target = null;

    target.mFinancePaymentmeansListRemoveDialogTitle = null;
    target.mFinancePaymentmeansListRemoveDialogSubtitle = null;
    target.mFinancePaymentmeansConfirmRemovesCancel = null;
    target.mFinancePaymentmeansConfirmRemoveOk = null;
  }
}
