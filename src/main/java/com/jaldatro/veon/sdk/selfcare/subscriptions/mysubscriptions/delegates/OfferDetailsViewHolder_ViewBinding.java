/*
 * Connects an OfferDetailsViewHolder to its inflated row. The constructor looks up thirteen views
 * by id and writes them into the holder's package-visible fields, then looks up the row container
 * and sends its clicks to onItemContainerClicked. unbind reverses both steps, nulling every view
 * field and removing the click listener. unbind may be called only once per instance.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class OfferDetailsViewHolder_ViewBinding implements Unbinder {
    private OfferDetailsViewHolder target;
    /**
     * Kept only so that unbind can remove the listener; the holder itself has no field for this
     * view.
     */
    private View itemContainer;

    /**
     * target is declared final because the anonymous listener below captures it.
     */
    public OfferDetailsViewHolder_ViewBinding(final OfferDetailsViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is absent or the view has another class, so layout mismatches fail here rather than
        // during bindOffer.
        target.mName = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_offer_name, "field 'mName'", TextView.class);
        target.mShortDescription = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_short_description, "field 'mShortDescription'", TextView.class);
        target.mOfferAirTimeBundle = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_air_time_bundle, "field 'mOfferAirTimeBundle'", TextView.class);
        target.mOfferAirTimeBundleComponents = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_air_time_bundle_components, "field 'mOfferAirTimeBundleComponents'", TextView.class);
        target.mOfferDataBundle = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_bundle, "field 'mOfferDataBundle'", TextView.class);
        target.mOfferDataBundleComponents = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_bundle_components, "field 'mOfferDataBundleComponents'", TextView.class);
        target.mOfferSmsBundle = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_sms_bundle, "field 'mOfferSmsBundle'", TextView.class);
        target.mOfferSmsBundleComponents = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_sms_bundle_components, "field 'mOfferSmsBundleComponents'", TextView.class);
        target.mOfferDataRateBundle = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_rate_bundle, "field 'mOfferDataRateBundle'", TextView.class);
        target.mOfferDataRateBundleComponents = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_rate_bundle_components, "field 'mOfferDataRateBundleComponents'", TextView.class);
        target.mOfferPrice = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_offer_price, "field 'mOfferPrice'", TextView.class);
        target.mFamilyPlan = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_family_plan, "field 'mFamilyPlan'", TextView.class);
        // The divider and the container are fetched as plain Views, since nothing on them needs a
        // subtype.
        target.mFamilyPlanDivider = Utils.findRequiredView(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_family_divider, "field 'mFamilyPlanDivider'");
        // The description names the method rather than a field, so a missing container is reported
        // against onItemContainerClicked.
        itemContainer = Utils.findRequiredView(source, R.id.selfcare_subscriptions_offer_categories_child_offer_item_container, "method 'onItemContainerClicked'");
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on
        // the main thread, which keeps a quick double tap from navigating twice.
        itemContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the holder captured at construction rather than this.target. Removing the
                // listener in unbind is what stops clicks from reaching it afterwards.
                target.onItemContainerClicked();
            }
        });
    }

    @Override
    public void unbind() {
        OfferDetailsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind throw rather than touch the views again.
        this.target = null;

        target.mName = null;
        target.mShortDescription = null;
        target.mOfferAirTimeBundle = null;
        target.mOfferAirTimeBundleComponents = null;
        target.mOfferDataBundle = null;
        target.mOfferDataBundleComponents = null;
        target.mOfferSmsBundle = null;
        target.mOfferSmsBundleComponents = null;
        target.mOfferDataRateBundle = null;
        target.mOfferDataRateBundleComponents = null;
        target.mOfferPrice = null;
        target.mFamilyPlan = null;
        target.mFamilyPlanDivider = null;

        // Dropping the listener releases the container view's link, through the anonymous class,
        // to the holder.
        itemContainer.setOnClickListener(null);
        itemContainer = null;
    }
}
