/*
 * Adapter delegate for lists of CategoryItem that renders OfferItem entries with the
 * offer-categories child-offer layout and reports the GROUP_OFFER ordinal as its view type. Unlike
 * the Object-typed delegates in this package, it works on a CategoryItem list, as
 * OfferGroupDelegate does for ExpandableCategoryGroup entries.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.MySubscriptionsItemType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.CategoryItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.OfferItem;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

public final class OfferDetailsDelegate
implements AdapterDelegate<CategoryItem> {
    @Override
    public BindingViewHolder<CategoryItem> onCreateViewHolder(ViewGroup viewGroup) {
        return new OfferDetailsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.selfcare_subscriptions_offer_categories_child_offer_item, viewGroup, false));
    }

    @Override
    public int getViewType() {
        return MySubscriptionsItemType.GROUP_OFFER.ordinal();
    }

    @Override
    public void onBindViewHolder(List<CategoryItem> list, int position, BindingViewHolder<CategoryItem> bindingViewHolder) {
        bindingViewHolder.bind(list.get(position));
    }

    @Override
    public boolean isForViewType(List<CategoryItem> list, int position) {
        // Only OfferItem entries match; any other CategoryItem kind, and null, returns false.
        return list.get(position) instanceof OfferItem;
    }
}
