/*
 * Assigns PaymentOptionLayout's widget fields from views found by id under a source view, and
 * clears them again on unbind. Each lookup is required, so a missing id fails with the field name
 * passed in the message. The fields must stay package-visible for these assignments.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.selected;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class PaymentOptionLayout_ViewBinding implements Unbinder {
  private PaymentOptionLayout target;

  /**
   * Uses the layout itself as the view tree to search.
   */
  public PaymentOptionLayout_ViewBinding(PaymentOptionLayout target) {
    this(target, target);
  }

  public PaymentOptionLayout_ViewBinding(PaymentOptionLayout target, View source) {
    this.target = target;

    target.mPaymentMeanCardExpiration = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_list_item_card_expiry_value, "field 'mPaymentMeanCardExpiration'", TextView.class);
    target.mPaymentMeanIcon = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_list_item_icon, "field 'mPaymentMeanIcon'", ImageView.class);
    // Fields declared as plain View are found without a type check.
    target.mPaymentMeanItemLayout = Utils.findRequiredView(source, R.id.finance_paymentmeans_list_item_layout, "field 'mPaymentMeanItemLayout'");
    target.mPaymentMeanEndWithLayout = Utils.findRequiredView(source, R.id.finance_paymentmeans_list_item_end_with, "field 'mPaymentMeanEndWithLayout'");
    target.mPaymentMeanCardNumberEndWith = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_list_item_card_value, "field 'mPaymentMeanCardNumberEndWith'", TextView.class);
    target.mPaymentMeanCardExpirationLayout = Utils.findRequiredView(source, R.id.finance_paymentmeans_list_item_card_expiry_layout, "field 'mPaymentMeanCardExpirationLayout'");
    target.mPaymentMeanListItemCardNumberValue = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_list_item_card_number_value, "field 'mPaymentMeanListItemCardNumberValue'", TextView.class);
    target.mPaymentMeanListItemSubtitle = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_list_item_card_number_label, "field 'mPaymentMeanListItemSubtitle'", TextView.class);
    target.mPaymentMeanListItemCardNumberLayout = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_list_item_card_number, "field 'mPaymentMeanListItemCardNumberLayout'", LinearLayout.class);
  }

  /**
   * A second call throws, since target is nulled first to mark the binding cleared. The field
   * assignments that follow then leave the layout holding no widget references.
   */
  @Override
  public void unbind() {
    PaymentOptionLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPaymentMeanCardExpiration = null;
    target.mPaymentMeanIcon = null;
    target.mPaymentMeanItemLayout = null;
    target.mPaymentMeanEndWithLayout = null;
    target.mPaymentMeanCardNumberEndWith = null;
    target.mPaymentMeanCardExpirationLayout = null;
    target.mPaymentMeanListItemCardNumberValue = null;
    target.mPaymentMeanListItemSubtitle = null;
    target.mPaymentMeanListItemCardNumberLayout = null;
  }
}
