/*
 * Renders one offer row. bind casts the item to OfferItem and shows or hides the family-plan label
 * and divider depending on whether the offer has a dashboard item. It fills the name, subtitle,
 * price and the airtime, data, SMS and throughput texts through the TextViews helpers, and makes a
 * tap on the row open the offer's details. The annotated fields are filled by
 * OfferCatalogItemViewHolder_ViewBinding from the row view and must be set before bind runs.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.OfferItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferDetailsKey;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

final class OfferCatalogItemViewHolder extends BindingViewHolder<Object> {

    OfferCatalogItemViewHolder(View view) {
        super(view);
    }

    /**
     * Each view field is looked up by this id in the row view; a missing id makes binding fail
     * rather than leave the field null.
     */
    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_offer_name)
    TextView mOfferName;
    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_short_description)
    TextView mShortDescription;
    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_air_time_bundle)
    TextView mAirtimeBundle;
    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_air_time_bundle_components)
    TextView mAirtimeComponents;
    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_bundle)
    TextView mDataBundle;
    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_bundle_components)
    TextView mDataComponents;
    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_sms_bundle)
    TextView mSmsBundle;
    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_sms_bundle_components)
    TextView mSmsComponents;
    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_offer_price)
    TextView mOfferPrice;
    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_family_plan)
    TextView mFamilyPlanText;
    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_family_divider)
    View mFamilyPlanDivider;
    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_rate_bundle)
    TextView mDataRateBundle;
    @BindView(R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_rate_bundle_components)
    TextView mDataRateComponents;

    @Override
    public void bind(Object item) {
        final OfferItem offer = (OfferItem) item;

        // Both branches set visibility explicitly, so a holder bound again for another offer does
        // not keep the previous offer's family-plan state.
        if(offer.getDashboardItem() == null){
            mFamilyPlanText.setVisibility(View.GONE);
            mFamilyPlanDivider.setVisibility(View.GONE);
        } else {
            mFamilyPlanText.setVisibility(View.VISIBLE);
            mFamilyPlanDivider.setVisibility(View.VISIBLE);
        }

        // Price goes through setTextIfPresent while name and subtitle use setTextAndShow; the
        // helper chosen for each field decides how an absent value is handled.
        TextViews.setTextIfPresent(mOfferPrice, offer.getDescription());
        TextViews.setTextAndShow(mOfferName, offer.getTitle());
        TextViews.setTextAndShow(mShortDescription, offer.getSubtitle());

        TextViews.setTextOrHide(mAirtimeBundle, offer.getAirtimeDescription());
        TextViews.setTextOrHide(mAirtimeComponents, offer.getAirtimeDetails());
        TextViews.setTextOrHide(mDataBundle, offer.getDataDescription());
        TextViews.setTextOrHide(mDataComponents, offer.getDataDetails());
        TextViews.setTextOrHide(mSmsBundle, offer.getSmsDescription());
        TextViews.setTextOrHide(mSmsComponents, offer.getSmsDetails());
        TextViews.setTextOrHide(mDataRateBundle, offer.getThroughputDescription());
        TextViews.setTextOrHide(mDataRateComponents, offer.getThroughputDetails());

        // The listener captures this call's offer, so a tap navigates through FlowNavigator to an
        // OfferDetailsKey built from that offer's id.
        RxView.clicks(itemView).subscribe(v -> FlowNavigator.goTo(itemView.getContext(), new OfferDetailsKey(offer.getId())));
    }


}
