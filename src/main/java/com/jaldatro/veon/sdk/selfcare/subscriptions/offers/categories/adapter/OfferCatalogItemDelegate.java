/*
 * Creates and binds the rows that show a single offer. Rows holding an OfferItem are claimed,
 * inflated from the child offer layout and wrapped in OfferCatalogItemViewHolder. The adapter maps
 * the OFFER ordinal to this delegate both when it creates a holder and when it binds one.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.OfferItem;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

final class OfferCatalogItemDelegate implements AdapterDelegate<Object> {

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater =
                LayoutInflater.from(parent.getContext());
        // The view is not attached here because RecyclerView adds it once the holder is returned.
        View view = inflater.inflate(R.layout.selfcare_subscriptions_offer_categories_child_offer_item,
                parent, false);
        return new OfferCatalogItemViewHolder(view);
    }

    @Override
    public int getViewType() {
        // This value must match the key the adapter registers for this delegate, or
        // onCreateViewHolder would find no delegate.
        return OfferCatalogAdapterType.OFFER.ordinal();
    }

    @Override
    public void onBindViewHolder(List<Object> data, int adapterPosition,
            BindingViewHolder<Object> holder) {
        // The raw row object is passed through, and OfferCatalogItemViewHolder turns it into an
        // offer.
        holder.bind(data.get(adapterPosition));
    }

    @Override
    public boolean isForViewType(List<Object> data, int position) {
        // Offer rows can sit at the top level or under an expanded group, and both cases land
        // here.
        return data.get(position) instanceof OfferItem;
    }
}
