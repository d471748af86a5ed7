/*
 * Looks up each child view of a SingleTopUpSuccessLayout by resource id and assigns it to the
 * matching @BindView field. unbind sets those fields back to null. The constructor must run before
 * the layout's methods touch any of those fields, and unbind may be called only once.
 */
package com.jaldatro.veon.sdk.finance.single.success;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class SingleTopUpSuccessLayout_ViewBinding implements Unbinder {
  private SingleTopUpSuccessLayout target;

  public SingleTopUpSuccessLayout_ViewBinding(SingleTopUpSuccessLayout target) {
    // The layout itself serves as the view to search, since its children were inflated into it.
    this(target, target);
  }

  /**
   * Every field is looked up in source. A missing id or a view of the wrong type throws at once,
   * with the quoted field description in the message, instead of leaving the field null.
   */
  public SingleTopUpSuccessLayout_ViewBinding(SingleTopUpSuccessLayout target, View source) {
    this.target = target;

    target.mSubheadingTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_single_success_subheading, "field 'mSubheadingTextView'", TextView.class);
    target.mDateWalletTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_single_success_date, "field 'mDateWalletTextView'", TextView.class);
    target.mPaymentMethodTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_single_success_payment_method, "field 'mPaymentMethodTextView'", TextView.class);
    target.mPhoneNumberTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_single_success_phone_number, "field 'mPhoneNumberTextView'", TextView.class);
    target.mRequestedAmountTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_single_success_requested_amount, "field 'mRequestedAmountTextView'", TextView.class);
    target.mReceivedAmountLabelTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_single_success_received_amount_label, "field 'mReceivedAmountLabelTextView'", TextView.class);
    target.mReceivedAmountTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_single_success_received_amount, "field 'mReceivedAmountTextView'", TextView.class);
    target.mTickImageView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_single_success_tick, "field 'mTickImageView'", ImageView.class);
    target.mDoneButton = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_single_success_done_button, "field 'mDoneButton'", Button.class);
  }

  @Override
  public void unbind() {
    SingleTopUpSuccessLayout target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any repeat call fails at the check above.
    this.target = null;

    // Dropping these references stops the layout from holding its child views after unbinding. Any
    // later use of a field in the layout then meets null.
    target.mSubheadingTextView = null;
    target.mDateWalletTextView = null;
    target.mPaymentMethodTextView = null;
    target.mPhoneNumberTextView = null;
    target.mRequestedAmountTextView = null;
    target.mReceivedAmountLabelTextView = null;
    target.mReceivedAmountTextView = null;
    target.mTickImageView = null;
    target.mDoneButton = null;
  }
}
