/*
 * Assigns the three view fields of FixedAmountEntry from views found by id under a source view,
 * and clears them again on unbind.
 */
package com.jaldatro.veon.sdk.finance.widget.amountentry;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class FixedAmountEntry_ViewBinding implements Unbinder {
  private FixedAmountEntry target;

  public FixedAmountEntry_ViewBinding(FixedAmountEntry target) {
    // Uses the target view itself as the root to search.
    this(target, target);
  }

  public FixedAmountEntry_ViewBinding(FixedAmountEntry target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout lacking any of the three views fails here.
    target.mAmountLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_widget_fixed_amount_layout, "field 'mAmountLayout'", ViewGroup.class);
    target.mAmountCurrencyText = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_widget_fixed_amount_currency, "field 'mAmountCurrencyText'", TextView.class);
    target.mAmountText = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_widget_fixed_amount_text, "field 'mAmountText'", TextView.class);
  }

  @Override
  public void unbind() {
    FixedAmountEntry target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAmountLayout = null;
    target.mAmountCurrencyText = null;
    target.mAmountText = null;
  }
}
