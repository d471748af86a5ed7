/*
 * Supplies the header rows of the offer catalog list. A row whose item is a SimpleCategoryGroup is
 * claimed by isForViewType, inflated from the child header layout and bound by handing the item to
 * OfferCatalogHeaderViewHolder. OffersCatalogAdapter registers it under the HEADER ordinal that
 * getViewType returns.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.SimpleCategoryGroup;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

final class OfferCatalogHeaderDelegate implements AdapterDelegate<Object> {

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater =
                LayoutInflater.from(parent.getContext());
        // Passing parent with attachToRoot false lets the parent's layout params apply while
        // leaving RecyclerView to attach the view itself.
        View view = inflater.inflate(R.layout.selfcare_subscriptions_offer_categories_child_header_item, parent, false);
        return new OfferCatalogHeaderViewHolder(view);
    }

    @Override
    public int getViewType() {
        // The enum ordinal is both the RecyclerView view type and the key in the adapter's
        // delegate map, so it must differ from the other delegates' values.
        return OfferCatalogAdapterType.HEADER.ordinal();
    }

    @Override
    public void onBindViewHolder(List<Object> data, int adapterPosition,
            BindingViewHolder<Object> holder) {
        // adapterPosition indexes the adapter's flattened row list, and the view holder casts the
        // item.
        holder.bind(data.get(adapterPosition));
    }

    @Override
    public boolean isForViewType(List<Object> data, int position) {
        // This is false for null entries, so a null row matches no delegate here.
        return data.get(position) instanceof SimpleCategoryGroup;
    }
}
