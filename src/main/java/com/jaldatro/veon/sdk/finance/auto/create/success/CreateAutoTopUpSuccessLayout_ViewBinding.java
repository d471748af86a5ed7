/*
 * Binds the eight views of CreateAutoTopUpSuccessLayout by id into its fields and later clears
 * them. The constructor looks up each view under a root view, and unbind nulls every field and can
 * run only once.
 */
package com.jaldatro.veon.sdk.finance.auto.create.success;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.auto.subscriptions.AutoTopUpStrategySubscriptionsWidget;

/**
 * Holds the layout until unbind; a null target marks the bindings as already cleared.
 */
public class CreateAutoTopUpSuccessLayout_ViewBinding implements Unbinder {
  private CreateAutoTopUpSuccessLayout target;

  public CreateAutoTopUpSuccessLayout_ViewBinding(CreateAutoTopUpSuccessLayout target) {
    // With one argument, the layout itself serves as the root under which the ids are searched.
    this(target, target);
  }

  public CreateAutoTopUpSuccessLayout_ViewBinding(CreateAutoTopUpSuccessLayout target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has the wrong type, and the quoted field
    // name appears in the error message.
    target.mTickImageView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_create_success_tick, "field 'mTickImageView'", ImageView.class);
    target.mPhoneNumberTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_create_success_phone_number, "field 'mPhoneNumberTextView'", TextView.class);
    target.mWhenTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_create_success_when, "field 'mWhenTextView'", TextView.class);
    target.mPaymentMethodTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_create_success_payment_method, "field 'mPaymentMethodTextView'", TextView.class);
    target.mRequestedAmountTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_create_success_requested_amount, "field 'mRequestedAmountTextView'", TextView.class);
    target.mRequestedAmountLabelTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_create_success_requested_amount_label, "field 'mRequestedAmountLabelTextView'", TextView.class);
    target.mDoneButton = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_create_success_done_button, "field 'mDoneButton'", Button.class);
    target.mSubscriptionsWidget = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_create_success_subscription_widget, "field 'mSubscriptionsWidget'", AutoTopUpStrategySubscriptionsWidget.class);
  }

  @Override
  public void unbind() {
    CreateAutoTopUpSuccessLayout target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call sees null and stops at the check
    // above.
    this.target = null;

    // Nulling each field drops the layout's references to its child views.
    target.mTickImageView = null;
    target.mPhoneNumberTextView = null;
    target.mWhenTextView = null;
    target.mPaymentMethodTextView = null;
    target.mRequestedAmountTextView = null;
    target.mRequestedAmountLabelTextView = null;
    target.mDoneButton = null;
    target.mSubscriptionsWidget = null;
  }
}
