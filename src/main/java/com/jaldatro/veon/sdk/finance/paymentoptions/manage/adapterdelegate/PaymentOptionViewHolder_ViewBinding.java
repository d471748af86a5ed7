/*
 * Looks up all ten view fields of PaymentOptionViewHolder in the row view and assigns them when
 * constructed. unbind nulls every field and the target, so it can run only once.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class PaymentOptionViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; null after unbind has run.
   */
  private PaymentOptionViewHolder target;

  public PaymentOptionViewHolder_ViewBinding(PaymentOptionViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // missing or the view is the wrong class.
    target.mPaymentMeanCardExpiration = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_list_item_card_expiry_value, "field 'mPaymentMeanCardExpiration'", TextView.class);
    target.mPaymentMeanIcon = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_list_item_icon, "field 'mPaymentMeanIcon'", ImageView.class);
    // Plain findRequiredView is used for fields typed as View, where no class check is needed.
    target.mPaymentMeanItemLayout = Utils.findRequiredView(source, R.id.finance_paymentmeans_list_item_layout, "field 'mPaymentMeanItemLayout'");
    target.mPaymentMeanEndWithLayout = Utils.findRequiredView(source, R.id.finance_paymentmeans_list_item_end_with, "field 'mPaymentMeanEndWithLayout'");
    target.mPaymentMeanCardNumberEndWith = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_list_item_card_value, "field 'mPaymentMeanCardNumberEndWith'", TextView.class);
    target.mPaymentMeanCardExpirationLayout = Utils.findRequiredView(source, R.id.finance_paymentmeans_list_item_card_expiry_layout, "field 'mPaymentMeanCardExpirationLayout'");
    target.mPaymentMeanActiveTag = Utils.findRequiredView(source, R.id.finance_paymentmeans_list_item_active_tag, "field 'mPaymentMeanActiveTag'");
    target.mPaymentMeanListItemCardNumberValue = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_list_item_card_number_value, "field 'mPaymentMeanListItemCardNumberValue'", TextView.class);
    target.mPaymentMeanListItemSubtitle = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_list_item_card_number_label, "field 'mPaymentMeanListItemSubtitle'", TextView.class);
    target.mPaymentMeanListItemCardNumberLayout = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_list_item_card_number, "field 'mPaymentMeanListItemCardNumberLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PaymentOptionViewHolder target = this.target;
    // The target is cleared before the fields, so a repeat call throws here instead of touching
    // the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.mPaymentMeanCardExpiration = null;
    target.mPaymentMeanIcon = null;
    target.mPaymentMeanItemLayout = null;
    target.mPaymentMeanEndWithLayout = null;
    target.mPaymentMeanCardNumberEndWith = null;
    target.mPaymentMeanCardExpirationLayout = null;
    target.mPaymentMeanActiveTag = null;
    target.mPaymentMeanListItemCardNumberValue = null;
    target.mPaymentMeanListItemSubtitle = null;
    target.mPaymentMeanListItemCardNumberLayout = null;
  }
}
