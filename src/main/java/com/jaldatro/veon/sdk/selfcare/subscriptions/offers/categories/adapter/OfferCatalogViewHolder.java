/*
 * Renders an offer row with name, subtitle, price and airtime, data and SMS texts, and opens the
 * offer's details on a tap. bind casts the item to OfferItem, fills each field through the
 * TextViews helpers and subscribes a click listener on itemView. The nine view fields are assigned
 * by OfferCatalogViewHolder_ViewBinding.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.OfferItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferDetailsKey;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import rx.functions.Action1;

/**
 * Bound to Object items so one adapter can hold mixed row types; bind narrows the type itself.
 */
final class OfferCatalogViewHolder extends BindingViewHolder<Object> {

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

    @Override
    public void bind(Object item) {
        // Fails with ClassCastException for anything but an OfferItem.
        OfferItem offer = (OfferItem) item;
        TextViews.setTextIfPresent(mOfferPrice, offer.getDescription());

        TextViews.setTextAndShow(mOfferName, offer.getTitle());
        TextViews.setTextAndShow(mShortDescription, offer.getSubtitle());

        // Unlike OfferCatalogItemViewHolder, this holder has no family-plan or throughput views,
        // so those offer values are not shown.
        TextViews.setTextOrHide(mAirtimeBundle, offer.getAirtimeDescription());
        TextViews.setTextOrHide(mAirtimeComponents, offer.getAirtimeDetails());
        TextViews.setTextOrHide(mDataBundle, offer.getDataDescription());
        TextViews.setTextOrHide(mDataComponents, offer.getDataDetails());
        TextViews.setTextOrHide(mSmsBundle, offer.getSmsDescription());
        TextViews.setTextOrHide(mSmsComponents, offer.getSmsDetails());

        // The anonymous Action1 reads offer, so each tap navigates to an OfferDetailsKey built
        // from the offer passed to this bind call.
        RxView.clicks(itemView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                FlowNavigator.goTo(itemView.getContext(), new OfferDetailsKey(offer.getId()));
            }
        });
    }

    protected OfferCatalogViewHolder() {
        super(null);
    }
}
