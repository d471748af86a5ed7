/*
 * Adapter delegate for CategoryItem lists that renders ExpandableCategoryGroup entries as group
 * header rows. It claims those positions, reports the GROUP_HEADER ordinal, inflates the
 * categories group layout into an OfferGroupViewHolder and passes the item at the position to its
 * bind.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.MySubscriptionsItemType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.CategoryItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.ExpandableCategoryGroup;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

public final class OfferGroupDelegate
implements AdapterDelegate<CategoryItem> {
    @Override
    public BindingViewHolder<CategoryItem> onCreateViewHolder(ViewGroup viewGroup) {
        return new OfferGroupViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.selfcare_subscriptions_mysubscriptions_categories_group_item, viewGroup, false));
    }

    @Override
    public int getViewType() {
        // Distinct enum constants have distinct ordinals, so this differs from the GROUP_OFFER
        // type of OfferDetailsDelegate and header and offer rows get separate holder types.
        return MySubscriptionsItemType.GROUP_HEADER.ordinal();
    }

    @Override
    public void onBindViewHolder(List<CategoryItem> list, int position, BindingViewHolder<CategoryItem> bindingViewHolder) {
        bindingViewHolder.bind(list.get(position));
    }

    @Override
    public boolean isForViewType(List<CategoryItem> list, int position) {
        return list.get(position) instanceof ExpandableCategoryGroup;
    }
}
