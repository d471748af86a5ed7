/*
 * Butter Knife binder for the history row holder: it looks up each view field by ID, loads the
 * padding dimension and the seven icon drawables from the root view's context, and unbind clears
 * the view fields once.
 */
package com.jaldatro.veon.sdk.selfcare.usage.details.delegates;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class HistoryItemViewHolder_ViewBinding implements Unbinder {
  private HistoryItemViewHolder target;

  public HistoryItemViewHolder_ViewBinding(HistoryItemViewHolder target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_history_item_icon, "field 'mIcon'", ImageView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_history_item_time, "field 'mTime'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_history_item_title, "field 'mTitle'", TextView.class);
    target.mMsisdn = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_history_item_msisdn, "field 'mMsisdn'", TextView.class);
    target.mValue = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_history_item_value, "field 'mValue'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_history_item_info, "field 'mInfo'", TextView.class);
    target.mCost = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_history_item_cost, "field 'mCost'", TextView.class);
    target.mCostDescription = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_history_item_cost_description, "field 'mCostDescription'", TextView.class);
    target.mAdditionalCost = Utils.findRequiredViewAsType(source, R.id.selfcare_usage_details_history_item_cost_additional_table, "field 'mAdditionalCost'", TableLayout.class);
    // The wrapper is bound as a plain View, so no type check is made for it.
    target.mItemWrapper = Utils.findRequiredView(source, R.id.selfcare_usage_details_history_item_wrapper, "field 'mItemWrapper'");
    // Resources come from the root view's context and are resolved once per holder at
    // construction, not at each bind.
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts the dimension to whole pixels for the screen density,
    // rounding, and keeps a non-zero size at least one pixel.
    target.mCostViewPadding = res.getDimensionPixelSize(R.dimen.padding_4dp);
    target.mIconData = ContextCompat.getDrawable(context, R.drawable.ic_bundle_data_small);
    target.mIconExtra = ContextCompat.getDrawable(context, R.drawable.ic_usage_extra);
    target.mIconSms = ContextCompat.getDrawable(context, R.drawable.ic_bundle_sms_small);
    target.mIconTopup = ContextCompat.getDrawable(context, R.drawable.ic_usage_top_up);
    target.mIconCallMade = ContextCompat.getDrawable(context, R.drawable.ic_usage_call_made);
    target.mIconCallReceived = ContextCompat.getDrawable(context, R.drawable.ic_usage_call_received);
    target.mIconCall = ContextCompat.getDrawable(context, R.drawable.ic_bundle_phone_small);
  }

  @Override
  public void unbind() {
    HistoryItemViewHolder target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled; the drawables and the padding value keep their values after
    // unbind.
    target.mIcon = null;
    target.mTime = null;
    target.mTitle = null;
    target.mMsisdn = null;
    target.mValue = null;
    target.mInfo = null;
    target.mCost = null;
    target.mCostDescription = null;
    target.mAdditionalCost = null;
    target.mItemWrapper = null;
  }
}
