/*
 * Connects UnitItemViewHolder's icon, text, divider and arrow fields to the views of an inflated
 * unit row, and nulls them on unbind. Views used as ImageView or TextView are looked up with a
 * type check; the divider and arrow are looked up as plain views, since the holder only shows or
 * hides them.
 */
package com.jaldatro.veon.sdk.selfcare.usage.summary.delegates;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class UnitItemViewHolder_ViewBinding implements Unbinder {
  private UnitItemViewHolder target;

  public UnitItemViewHolder_ViewBinding(UnitItemViewHolder target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_summary_unit_item_icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_summary_unit_item_title, "field 'mTitle'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_summary_unit_item_info, "field 'mInfo'", TextView.class);
    target.mCost = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_summary_unit_item_cost, "field 'mCost'", TextView.class);
    target.mGreyDivider = Utils.findRequiredView(source, R.id.selfcare_usage_summary_unit_item_grey_divider, "field 'mGreyDivider'");
    target.mArrowRight = Utils.findRequiredView(source, R.id.selfcare_usage_summary_unit_item_arrow, "field 'mArrowRight'");
  }

  @Override
  public void unbind() {
    UnitItemViewHolder target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException rather than repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.mInfo = null;
    target.mCost = null;
    target.mGreyDivider = null;
    target.mArrowRight = null;
  }
}
