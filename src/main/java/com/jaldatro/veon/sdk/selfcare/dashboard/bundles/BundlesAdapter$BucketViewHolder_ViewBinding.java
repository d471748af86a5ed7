/*
 * Binds a bucket view holder to its card layout. The constructor looks up the four views by id and
 * resolves three colors, one dimension and five drawables from the item view's context into the
 * holder's fields, and unbind releases the view references once.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.bundles;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class BundlesAdapter$BucketViewHolder_ViewBinding implements Unbinder {
  private BundlesAdapter.BucketViewHolder target;

  public BundlesAdapter$BucketViewHolder_ViewBinding(BundlesAdapter.BucketViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at construction if the id is missing from the inflated layout or has
    // another view type; the quoted field name identifies which one.
    target.mBucketRemainingAmount = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_bucket_remaining_amount, "field 'mBucketRemainingAmount'", TextView.class);
    target.mBucketType = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_bucket_type, "field 'mBucketType'", TextView.class);
    target.mBucketIcon = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_bucket_icon, "field 'mBucketIcon'", ImageView.class);
    target.mBundleAlert = Utils.findRequiredView(source, R.id.selfcare_dashboard_bucket_warning, "field 'mBundleAlert'");
    Context context = source.getContext();
    Resources res = context.getResources();
    // Colors, the margin and the drawables are resolved once per holder from the item view's
    // context, so they follow that context's theme and configuration.
    target.mRedColor = ContextCompat.getColor(context, R.color.veon_red);
    target.mLightGreyColor = ContextCompat.getColor(context, R.color.veon_light_grey);
    target.mBlackColor = ContextCompat.getColor(context, R.color.veon_text);
    target.mCardBottomMargin = res.getDimensionPixelSize(R.dimen.margin_12dp);
    target.mIconSms = ContextCompat.getDrawable(context, R.drawable.ic_bundle_sms);
    target.mIconData = ContextCompat.getDrawable(context, R.drawable.ic_bundle_data);
    target.mIconPhone = ContextCompat.getDrawable(context, R.drawable.ic_bundle_phone);
    target.mIconUnlimited = ContextCompat.getDrawable(context, R.drawable.ic_bundle_unlimited);
    target.mIconUnlimitedSelected = ContextCompat.getDrawable(context, R.drawable.ic_bundle_unlimited_selected);
  }

  @Override
  public void unbind() {
    BundlesAdapter.BucketViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; the color, dimension and drawable fields keep their values.
    target.mBucketRemainingAmount = null;
    target.mBucketType = null;
    target.mBucketIcon = null;
    target.mBundleAlert = null;
  }
}
