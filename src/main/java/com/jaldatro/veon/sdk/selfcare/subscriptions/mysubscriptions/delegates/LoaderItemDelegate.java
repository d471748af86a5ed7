/*
 * Adapter delegate for the LoaderItem row in the subscriptions list. It matches positions whose
 * object is a LoaderItem, reports the LOADER ordinal as view type, inflates the loader layout into
 * a LoaderItemViewHolder and forwards the item to that holder's bind.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.MySubscriptionsItemType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.LoaderItem;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

public final class LoaderItemDelegate
implements AdapterDelegate<Object> {
    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup viewGroup) {
        return new LoaderItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.selfcare_subscriptions_mysubscriptions_loader_item, viewGroup, false));
    }

    @Override
    public int getViewType() {
        return MySubscriptionsItemType.LOADER.ordinal();
    }

    @Override
    public void onBindViewHolder(List<Object> list, int position, BindingViewHolder<Object> bindingViewHolder) {
        bindingViewHolder.bind(list.get(position));
    }

    @Override
    public boolean isForViewType(List<Object> list, int position) {
        // Matching is by runtime type only, so a subclass of LoaderItem also matches and null does
        // not.
        return list.get(position) instanceof LoaderItem;
    }
}
