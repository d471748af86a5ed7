/*
 * Looks up the method row, its label and its icon under the given source and stores them in the
 * holder's fields. Each lookup fails if its id is missing, and the label and icon lookups also
 * fail if the view is not a TextView or an ImageView. unbind clears the target reference, then the
 * three fields, and throws on a second call.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class FooterNewPaymentOptionViewHolder_ViewBinding implements Unbinder {
  private FooterNewPaymentOptionViewHolder target;

  public FooterNewPaymentOptionViewHolder_ViewBinding(FooterNewPaymentOptionViewHolder target, View source) {
    this.target = target;

    target.mPaymentMethodLayout = Utils.findRequiredView(source, R.id.finance_paymentmethods_list_item_layout, "field 'mPaymentMethodLayout'");
    target.mPaymentMethodLabel = Utils.findRequiredViewAsType(source, R.id.finance_paymentmethods_list_item_label, "field 'mPaymentMethodLabel'", TextView.class);
    target.mPaymentMethodIcon = Utils.findRequiredViewAsType(source, R.id.finance_paymentmethods_list_item_icon, "field 'mPaymentMethodIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    FooterNewPaymentOptionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPaymentMethodLayout = null;
    target.mPaymentMethodLabel = null;
    target.mPaymentMethodIcon = null;
  }
}
