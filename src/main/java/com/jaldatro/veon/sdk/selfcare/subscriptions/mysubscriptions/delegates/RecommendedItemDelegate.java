/*
 * Adapter delegate for RecommendedOfferItem rows in the mixed Object list of the subscriptions
 * screen. Positions holding a RecommendedOfferItem are claimed, get the RECOMMENDED ordinal as
 * view type, and are bound through a RecommendedItemViewHolder inflated from the recommended-offer
 * layout.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.MySubscriptionsItemType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.RecommendedOfferItem;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

public final class RecommendedItemDelegate
implements AdapterDelegate<Object> {
    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup viewGroup) {
        return new RecommendedItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.selfcare_subscriptions_mysubscriptions_recommended_offer_item, viewGroup, false));
    }

    @Override
    public int getViewType() {
        return MySubscriptionsItemType.RECOMMENDED.ordinal();
    }

    @Override
    public void onBindViewHolder(List<Object> list, int position, BindingViewHolder<Object> bindingViewHolder) {
        // The holder's bind takes the element as a plain Object, so any cast to
        // RecommendedOfferItem happens inside the holder.
        bindingViewHolder.bind(list.get(position));
    }

    @Override
    public boolean isForViewType(List<Object> list, int position) {
        return list.get(position) instanceof RecommendedOfferItem;
    }
}
