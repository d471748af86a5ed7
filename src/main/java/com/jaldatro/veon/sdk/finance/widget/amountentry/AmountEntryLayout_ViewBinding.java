/*
 * Looks up AmountEntryLayout's wrapper view by id, assigns it to mAmountLayout, and clears that
 * field again on unbind.
 */
package com.jaldatro.veon.sdk.finance.widget.amountentry;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class AmountEntryLayout_ViewBinding implements Unbinder {
  private AmountEntryLayout target;

  public AmountEntryLayout_ViewBinding(AmountEntryLayout target) {
    // The layout itself is the view tree searched for the wrapper id.
    this(target, target);
  }

  public AmountEntryLayout_ViewBinding(AmountEntryLayout target, View source) {
    this.target = target;

    target.mAmountLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_amount_entry_wrapper, "field 'mAmountLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AmountEntryLayout target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAmountLayout = null;
  }
}
