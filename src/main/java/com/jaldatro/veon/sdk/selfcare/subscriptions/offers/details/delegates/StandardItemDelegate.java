/*
 * Adapter delegate that claims StandardItem entries, inflates the standard row layout and hands
 * each entry to a StandardItemViewHolder to bind.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.delegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferBundleItemType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.items.StandardItem;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

public final  class StandardItemDelegate implements AdapterDelegate<Object> {

    @Override
    public int getViewType() {
        // The view type is the enum ordinal, so reordering OfferBundleItemType changes the id the
        // adapter sees.
        return OfferBundleItemType.STANDARD.ordinal();
    }

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        return items.get(position) instanceof StandardItem;
    }

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // With attachToRoot false, the parent supplies the layout params but the list attaches the
        // row itself.
        View v = inflater.inflate(R.layout.selfcare_subscriptions_offers_bundle_standard_item, parent, false);
        return new StandardItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(List<Object> items, int position, BindingViewHolder<Object> holder) {
        holder.bind(items.get(position));
    }
}
