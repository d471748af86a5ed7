/*
 * Connects a HistoryItemViewHolder's three TextView fields to views found by id in the row, and
 * clears them again on unbind.
 */
package com.jaldatro.veon.sdk.finance.history;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class HistoryItemViewHolder_ViewBinding implements Unbinder {
  private HistoryItemViewHolder target;

  public HistoryItemViewHolder_ViewBinding(HistoryItemViewHolder target, View source) {
    this.target = target;

    // Each lookup fails straight away if the id is missing from the layout or the view is not a
    // TextView. The quoted field name appears in that error.
    target.mTopUpHistoryItemDateTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_history_item_date, "field 'mTopUpHistoryItemDateTextView'", TextView.class);
    target.mTopUpHistoryItemHourTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_history_item_hour, "field 'mTopUpHistoryItemHourTextView'", TextView.class);
    target.mTopUpHistoryItemAmountTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_history_item_amount, "field 'mTopUpHistoryItemAmountTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryItemViewHolder target = this.target;
    // Unbinding twice is an error, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the views.
    target.mTopUpHistoryItemDateTextView = null;
    target.mTopUpHistoryItemHourTextView = null;
    target.mTopUpHistoryItemAmountTextView = null;
  }
}
