/*
 * Shows one recommended offer row. bind takes a RecommendedOfferItem and hands the offer's name,
 * description, bundles and price to ServiceItemBinder.bindItem with no status view. It also
 * subscribes to taps on the whole row, and a tap opens the offer details screen through
 * FlowNavigator using the offer's id.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import com.jaldatro.veon.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.RecommendedOfferItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferDetailsKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.Offer;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import rx.functions.Action1;

final class RecommendedItemViewHolder extends BindingViewHolder<Object> {

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_recommended_offer_item_title)
    TextView mTitle;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_recommended_offer_item_description)
    TextView mShortDescription;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_recommended_offer_item_bundles)
    LinearLayout mBundles;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_recommended_offer_item_price)
    TextView mPrice;

    RecommendedItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item) {
        // Items of any other type fail this cast.
        RecommendedOfferItem vmOfferItem = Preconditions.checkNotBlank((RecommendedOfferItem) item, "offerItem");
        // Final so that the click callback below can capture the offer bound at this time.
        final Offer offerItem = vmOfferItem.getOffer();

        // The two nulls fill the status-view and status slots that ServiceItemViewHolder fills;
        // the offer's type and subtype take the last two slots.
        ServiceItemBinder.bindItem(itemView.getContext(),
                mTitle, offerItem.getName(),
                mShortDescription, offerItem.getShortDescription(),
                mBundles, offerItem.getBundles(),
                mPrice, offerItem.getPrice(),
                null, null, offerItem.getType(), offerItem.getSubtype());

        RxView.clicks(itemView)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The context is read from itemView when the tap happens, not at bind
                        // time.
                        FlowNavigator.goTo(itemView.getContext(), new OfferDetailsKey(offerItem.getOfferId()));
                    }
                });
    }
}
