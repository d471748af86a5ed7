/*
 * Looks up the add-new-card view under the given source and stores it in the holder's field,
 * failing if the id is absent. unbind nulls that field and throws if it is called a second time.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class FooterNewCardViewHolder_ViewBinding implements Unbinder {
  private FooterNewCardViewHolder target;

  public FooterNewCardViewHolder_ViewBinding(FooterNewCardViewHolder target, View source) {
    this.target = target;

    target.mPaymentMeanItemLayout = Utils.findRequiredView(source, R.id.finance_paymentmeans_list_add_new_card, "field 'mPaymentMeanItemLayout'");
  }

  @Override
  public void unbind() {
    FooterNewCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPaymentMeanItemLayout = null;
  }
}
