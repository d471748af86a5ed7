/*
 * Looks up the views of CurrentAutoTopUpLayout by id and stores them in its annotated fields, then
 * clears them on unbind. The one-argument constructor searches inside the layout itself.
 */
package com.jaldatro.veon.sdk.finance.auto.current;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.auto.subscriptions.AutoTopUpStrategyCurrentSubscriptionsWidget;

public class CurrentAutoTopUpLayout_ViewBinding implements Unbinder {
  private CurrentAutoTopUpLayout target;

  public CurrentAutoTopUpLayout_ViewBinding(CurrentAutoTopUpLayout target) {
    this(target, target);
  }

  /**
   * findRequiredViewAsType throws if an id is missing from the source or the view has the wrong
   * type. The quoted field name identifies the failing field in that error. All eight fields are
   * assigned here.
   */
  public CurrentAutoTopUpLayout_ViewBinding(CurrentAutoTopUpLayout target, View source) {
    this.target = target;

    target.mAmountLabelTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_current_amount_label, "field 'mAmountLabelTextView'", TextView.class);
    target.mAmountTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_current_amount, "field 'mAmountTextView'", TextView.class);
    target.mWhenTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_current_when, "field 'mWhenTextView'", TextView.class);
    target.mPaymentMethodTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_current_payment_method, "field 'mPaymentMethodTextView'", TextView.class);
    target.mNoteTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_current_note, "field 'mNoteTextView'", TextView.class);
    target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_current_deactivate_button, "field 'mDeleteButton'", Button.class);
    target.mSubscriptionsWidget = Utils.findRequiredViewAsType(source, R.id.selfcare_auto_topup_current_subscriptions_widget, "field 'mSubscriptionsWidget'", AutoTopUpStrategyCurrentSubscriptionsWidget.class);
    target.mTermsConditionsTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_current_terms_conditions, "field 'mTermsConditionsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CurrentAutoTopUpLayout target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references held by the layout.
    target.mAmountLabelTextView = null;
    target.mAmountTextView = null;
    target.mWhenTextView = null;
    target.mPaymentMethodTextView = null;
    target.mNoteTextView = null;
    target.mDeleteButton = null;
    target.mSubscriptionsWidget = null;
    target.mTermsConditionsTextView = null;
  }
}
