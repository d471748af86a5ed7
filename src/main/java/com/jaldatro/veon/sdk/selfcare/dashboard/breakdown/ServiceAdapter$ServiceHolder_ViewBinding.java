/*
 * Connects a ServiceAdapter.ServiceHolder to the views of one service card. ButterKnife.bind in
 * the holder's constructor finds this class by its name. The constructor looks up every required
 * view by id, casts it to the field's type and assigns it into the holder. It then resolves the
 * warning colour and the card margin from resources. unbind() drops the view references again and
 * may be called only once.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.breakdown;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.family.FamilyPlanLayout;

public class ServiceAdapter$ServiceHolder_ViewBinding implements Unbinder {
  private ServiceAdapter.ServiceHolder target;

  public ServiceAdapter$ServiceHolder_ViewBinding(ServiceAdapter.ServiceHolder target, View source) {
    this.target = target;

    // The first block of fields belongs to the single-service layout.
    target.mServiceViewParent = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_service, "field 'mServiceViewParent'", LinearLayout.class);
    target.mServiceNameTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_service_name, "field 'mServiceNameTextView'", TextView.class);
    target.mServiceDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_service_description, "field 'mServiceDescriptionTextView'", TextView.class);
    target.mServiceProgressBar = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_service_progress, "field 'mServiceProgressBar'", ProgressBar.class);
    target.mServiceTotalAmountTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_service_total_amount, "field 'mServiceTotalAmountTextView'", TextView.class);
    target.mServiceRemainingAmountTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_service_remaining_amount, "field 'mServiceRemainingAmountTextView'", TextView.class);
    target.mServiceEventTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_service_event, "field 'mServiceEventTextView'", TextView.class);
    // This uses the untyped lookup because the holder field is a plain View.
    target.mServiceImageArrow = Utils.findRequiredView(source, R.id.selfcare_dashboard_breakdown_service_image_arrow, "field 'mServiceImageArrow'");
    // From here the fields belong to the per-source layout; ServiceAdapter shows one of the two
    // blocks and hides the other for each card.
    target.mServiceSourceTypeParent = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_service_source_type, "field 'mServiceSourceTypeParent'", LinearLayout.class);
    target.mRemainingAmount = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_service_sources_remaining_amount, "field 'mRemainingAmount'", TextView.class);
    target.mTotalAmount = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_service_sources_total_amount, "field 'mTotalAmount'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_breakdown_sources_service_progress, "field 'mProgress'", ProgressBar.class);
    target.mSourcesLabel = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_service_sources_label, "field 'mSourcesLabel'", TextView.class);
    target.mSourcesWrapper = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_service_sources_wrapper, "field 'mSourcesWrapper'", LinearLayout.class);
    // Fails at bind time if the view with this id is not a FamilyPlanLayout, rather than later
    // when the adapter uses it.
    target.mFamilyPlanLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_dashboard_service_family_plan, "field 'mFamilyPlanLayout'", FamilyPlanLayout.class);

    // The colour and dimension come from the row's own context, so they follow that context's
    // theme and screen density.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mWarningColor = ContextCompat.getColor(context, R.color.veon_red);
    // getDimensionPixelSize converts the dimension to whole pixels; ServiceAdapter uses this value
    // for the card margins.
    target.mCardMargins = res.getDimensionPixelSize(R.dimen.margin_16dp);
  }

  @Override
  public void unbind() {
    ServiceAdapter.ServiceHolder target = this.target;
    // The first call clears the stored target, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the int colour and margin fields keep their values.
    target.mServiceViewParent = null;
    target.mServiceNameTextView = null;
    target.mServiceDescriptionTextView = null;
    target.mServiceProgressBar = null;
    target.mServiceTotalAmountTextView = null;
    target.mServiceRemainingAmountTextView = null;
    target.mServiceEventTextView = null;
    target.mServiceImageArrow = null;
    target.mServiceSourceTypeParent = null;
    target.mRemainingAmount = null;
    target.mTotalAmount = null;
    target.mProgress = null;
    target.mSourcesLabel = null;
    target.mSourcesWrapper = null;
    target.mFamilyPlanLayout = null;
  }
}
