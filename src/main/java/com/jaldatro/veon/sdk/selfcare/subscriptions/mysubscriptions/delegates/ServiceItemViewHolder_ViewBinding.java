/*
 * Looks up the service row's child views by id and assigns them to the holder's fields, then
 * clears them again in unbind. The constructor sets target and all eight fields in one pass; each
 * lookup throws if the id is missing or the view has the wrong type, naming the field in the
 * message. unbind works once: it nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class ServiceItemViewHolder_ViewBinding
implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private ServiceItemViewHolder target;

    public ServiceItemViewHolder_ViewBinding(ServiceItemViewHolder serviceItemViewHolder, View view) {
        this.target = serviceItemViewHolder;
        serviceItemViewHolder.mTitle = Utils.findRequiredViewAsType(view, R.id.selfcare_subscriptions_mysubscriptions_service_item_title, "field 'mTitle'", TextView.class);
        serviceItemViewHolder.mDescription = Utils.findRequiredViewAsType(view, R.id.selfcare_subscriptions_mysubscriptions_service_item_description, "field 'mDescription'", TextView.class);
        serviceItemViewHolder.mBundles = Utils.findRequiredViewAsType(view, R.id.selfcare_subscriptions_mysubscriptions_service_item_bundles, "field 'mBundles'", LinearLayout.class);
        serviceItemViewHolder.mPrice = Utils.findRequiredViewAsType(view, R.id.selfcare_subscriptions_mysubscriptions_service_item_price, "field 'mPrice'", TextView.class);
        serviceItemViewHolder.mServiceStatus = Utils.findRequiredViewAsType(view, R.id.selfcare_subscriptions_mysubscriptions_service_item_status, "field 'mServiceStatus'", TextView.class);
        serviceItemViewHolder.mValidity = Utils.findRequiredViewAsType(view, R.id.selfcare_subscriptions_mysubscriptions_service_item_validity, "field 'mValidity'", TextView.class);
        serviceItemViewHolder.mFamilyPlan = Utils.findRequiredViewAsType(view, R.id.selfcare_subscriptions_mysubscriptions_service_item_family, "field 'mFamilyPlan'", TextView.class);
        // Looked up without a type check, so any View class is accepted for the divider.
        serviceItemViewHolder.mFamilyPlanDivider = Utils.findRequiredView(view, R.id.selfcare_subscriptions_mysubscriptions_service_item_family_divider, "field 'mFamilyPlanDivider'");
    }

    @Override
    public void unbind() {
        ServiceItemViewHolder serviceItemViewHolder = this.target;
        if (serviceItemViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a repeated unbind is caught by the check above.
        this.target = null;
        // Dropping the view references lets the holder outlive its views without keeping them
        // reachable.
        serviceItemViewHolder.mTitle = null;
        serviceItemViewHolder.mDescription = null;
        serviceItemViewHolder.mBundles = null;
        serviceItemViewHolder.mPrice = null;
        serviceItemViewHolder.mServiceStatus = null;
        serviceItemViewHolder.mValidity = null;
        serviceItemViewHolder.mFamilyPlan = null;
        serviceItemViewHolder.mFamilyPlanDivider = null;
    }
}
