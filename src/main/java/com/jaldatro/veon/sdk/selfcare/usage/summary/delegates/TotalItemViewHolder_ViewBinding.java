/*
 * Connects TotalItemViewHolder's view fields to the views inside an inflated totals row and
 * releases them again. The constructor looks up each field's view by resource id, checking the
 * type for the TextView and LinearLayout fields, and unbind nulls every field. The quoted field
 * names label the error raised when a required view is absent.
 */
package com.jaldatro.veon.sdk.selfcare.usage.summary.delegates;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class TotalItemViewHolder_ViewBinding implements Unbinder {
  private TotalItemViewHolder target;

  public TotalItemViewHolder_ViewBinding(TotalItemViewHolder target, View source) {
    this.target = target;

    // The three plain View fields are looked up without a type check, since the holder only shows
    // or hides them.
    target.mWithRecords = Utils.findRequiredView(source, R.id.selfcare_usage_summary_total_item_with_records, "field 'mWithRecords'");
    target.mTotalWithRecords = Utils.findRequiredView(source, R.id.selfcare_usage_summary_item_total_amount_wrapper, "field 'mTotalWithRecords'");
    target.mTotalCreditWithRecords = Utils.findRequiredView(source, R.id.selfcare_usage_summary_item_credits_amount_wrapper, "field 'mTotalCreditWithRecords'");
    target.mFullAmount = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_summary_total_item_full_amount, "field 'mFullAmount'", TextView.class);
    target.mOtherAmountWrapper = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_summary_item_other_amount_wrapper, "field 'mOtherAmountWrapper'", LinearLayout.class);
    target.mCreditsAmount = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_summary_credits_item_full_amount, "field 'mCreditsAmount'", TextView.class);
    target.mCreditsOtherAmountWrapper = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_summary_item_other_credits_amount_wrapper, "field 'mCreditsOtherAmountWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TotalItemViewHolder target = this.target;
    // Clearing target before nulling the fields makes a second unbind fail with
    // IllegalStateException instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWithRecords = null;
    target.mTotalWithRecords = null;
    target.mTotalCreditWithRecords = null;
    target.mFullAmount = null;
    target.mOtherAmountWrapper = null;
    target.mCreditsAmount = null;
    target.mCreditsOtherAmountWrapper = null;
  }
}
