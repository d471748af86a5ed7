/*
 * Binds seven view fields of a SingleTopUpLayout to the child views with matching resource ids,
 * and clears them again on unbind. Binding happens in the constructor, so the fields are usable as
 * soon as the binding object exists.
 */
package com.jaldatro.veon.sdk.finance.single;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.paymentoptions.selected.PaymentOptionLayout;
import com.jaldatro.veon.sdk.finance.widget.PhoneNumberLayout;
import com.jaldatro.veon.sdk.finance.widget.amountentry.AmountEntryLayout;
import com.jaldatro.veon.sdk.finance.widget.button.TopUpButtonLayout;

public class SingleTopUpLayout_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SingleTopUpLayout target;

  public SingleTopUpLayout_ViewBinding(SingleTopUpLayout target) {
    // Uses the layout itself as the view the children are looked up in.
    this(target, target);
  }

  public SingleTopUpLayout_ViewBinding(SingleTopUpLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source or the view has a
    // different type. The quoted field name is part of that error message.
    target.mPhoneNumberLayout = Utils.findRequiredViewAsType(source, R.id.widget_selfcare_phone_number_layout, "field 'mPhoneNumberLayout'", PhoneNumberLayout.class);
    target.mAmountEntry = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_amount_entry_layout, "field 'mAmountEntry'", AmountEntryLayout.class);
    target.mPaymentMethodLayout = Utils.findRequiredViewAsType(source, R.id.widget_selfcare_existing_credit_card_layout, "field 'mPaymentMethodLayout'", PaymentOptionLayout.class);
    target.mTermsConditionsTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_single_terms_and_conditions, "field 'mTermsConditionsTextView'", TextView.class);
    target.mPromoTermsConditionsTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_single_promo_terms_and_conditions, "field 'mPromoTermsConditionsTextView'", TextView.class);
    target.mSaveCreditCardCheckBox = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_single_save_credit_card, "field 'mSaveCreditCardCheckBox'", AppCompatCheckBox.class);
    target.mTopUpButtonLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_single_top_up_button_layout, "field 'mTopUpButtonLayout'", TopUpButtonLayout.class);
  }

  @Override
  public void unbind() {
    SingleTopUpLayout target = this.target;
    // A second unbind throws IllegalStateException, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seven bound fields are set back to null, so the layout no longer holds its child views.
    target.mPhoneNumberLayout = null;
    target.mAmountEntry = null;
    target.mPaymentMethodLayout = null;
    target.mTermsConditionsTextView = null;
    target.mPromoTermsConditionsTextView = null;
    target.mSaveCreditCardCheckBox = null;
    target.mTopUpButtonLayout = null;
  }
}
