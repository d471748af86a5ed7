/*
 * Shows one offer in a list row and opens its details screen when the row is tapped. bind casts
 * the item to CategoryItem, and bindOffer turns it into an OfferItem and keeps it in a field.
 * bindOffer fills the name, subtitle, price, four description and detail pairs and the family-plan
 * badge. The click handler reads the kept offer, so a tap navigates to the offer bound last. The
 * constructor runs ButterKnife.bind on the item view, which fills the annotated fields and wires
 * the container click.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import com.jaldatro.veon.R;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvarel.common.Nullables;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.FamilyGroup;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.CategoryItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.OfferItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferDetailsKey;
import com.jaldatro.veon.sdk.utils.HtmlUtils;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.Locale;

/**
 * View holder for displaying and managing offer details views.
 *
 */
class OfferDetailsViewHolder extends BindingViewHolder {

    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_offer_name)
    TextView mName;

    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_short_description)
    TextView mShortDescription;

    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_air_time_bundle)
    TextView mOfferAirTimeBundle;

    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_air_time_bundle_components)
    TextView mOfferAirTimeBundleComponents;

    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_bundle)
    TextView mOfferDataBundle;

    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_bundle_components)
    TextView mOfferDataBundleComponents;

    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_sms_bundle)
    TextView mOfferSmsBundle;

    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_sms_bundle_components)
    TextView mOfferSmsBundleComponents;

    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_rate_bundle)
    TextView mOfferDataRateBundle;

    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_rate_bundle_components)
    TextView mOfferDataRateBundleComponents;

    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_offer_price)
    TextView mOfferPrice;

    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_family_plan)
    TextView mFamilyPlan;

    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_family_divider)
    View mFamilyPlanDivider;

    /**
     * Null until the first bindOffer, which is why the click handler checks it.
     */
    private OfferItem offer;

    @Override
    public void bind(Object item) {
        this.bindOffer((CategoryItem) item);
    }

    OfferDetailsViewHolder(View itemView) {
        super(itemView);
        // Binding in the constructor makes every annotated field non-null before bind is first
        // called; ButterKnife.bind finds and runs the matching _ViewBinding class.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Only null hides the view; an empty string still shows it, with no text.
     */
    private static void setTextOrHide(TextView textView, String value) {
        if (value == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(value);
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void bindFamilyPlan(FamilyGroup familyGroup) {
        if (familyGroup == null) {
            mFamilyPlan.setVisibility(View.GONE);
            mFamilyPlanDivider.setVisibility(View.GONE);
        } else {
            // Only a group without a parent number gets its text set here. For example,
            // getMaxMembers() of 4 gives "x4", with digits in the default locale; otherwise the
            // badge is made visible with whatever text it already holds.
            if (familyGroup.getParentMsisdn() == null) {
                mFamilyPlan.setText(String.format(Locale.getDefault(), "x%d", familyGroup.getMaxMembers()));
            }
            mFamilyPlan.setVisibility(View.VISIBLE);
            mFamilyPlanDivider.setVisibility(View.VISIBLE);
        }
    }

    public void bindOffer(CategoryItem item) {
        offer = (OfferItem) Nullables.cast(item);

        // The offer's description goes into the price view.
        mOfferPrice.setText(offer.getDescription());

        // Title and subtitle are set through HtmlUtils.setHtmlText, unlike the bundle texts below,
        // which go in as plain strings via setTextOrHide.
        HtmlUtils.setHtmlText(mName, offer.getTitle());
        // A null subtitle clears the short description.
        if (offer.getSubtitle() != null) {
            HtmlUtils.setHtmlText(mShortDescription, offer.getSubtitle());
        } else {
            mShortDescription.setText(null);
        }
        // Each view hides on its own, so a row can show a description without its details or the
        // other way round.
        setTextOrHide(mOfferAirTimeBundle, offer.getAirtimeDescription());
        setTextOrHide(mOfferAirTimeBundleComponents, offer.getAirtimeDetails());
        setTextOrHide(mOfferDataBundle, offer.getDataDescription());
        setTextOrHide(mOfferDataBundleComponents, offer.getDataDetails());
        setTextOrHide(mOfferSmsBundle, offer.getSmsDescription());
        setTextOrHide(mOfferSmsBundleComponents, offer.getSmsDetails());
        setTextOrHide(mOfferDataRateBundle, offer.getThroughputDescription());
        setTextOrHide(mOfferDataRateBundleComponents, offer.getThroughputDetails());
        // getDashboardItem supplies the family group; null hides both the badge and its divider.
        bindFamilyPlan(offer.getDashboardItem());
    }

    @OnClick(R.id.selfcare_subscriptions_offer_categories_child_offer_item_container)
    void onItemContainerClicked() {
        // Ignores taps on a row that has never been bound. Navigation passes only the offer id to
        // the details key.
        if (offer != null) {
            FlowNavigator.goTo(itemView.getContext(), new OfferDetailsKey(offer.getId()));
        }
    }
}
