/*
 * Adapter delegate for service group rows, typed to a list of OfferServicesItem. A view mode given
 * at construction is stored and handed to each ServiceGroupViewHolder it creates, so one delegate
 * instance renders every service group row in the same mode. Rows use the service group layout and
 * the SERVICE ordinal as view type.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.MySubscriptionsItemType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.OfferServicesItem;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

public final class ServiceGroupDelegate
implements AdapterDelegate<OfferServicesItem> {
    private final int viewMode;

    public ServiceGroupDelegate(int viewMode) {
        this.viewMode = viewMode;
    }

    @Override
    public BindingViewHolder<OfferServicesItem> onCreateViewHolder(ViewGroup viewGroup) {
        return new ServiceGroupViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.selfcare_subscriptions_mysubscriptions_service_group_item, viewGroup, false), this.viewMode);
    }

    @Override
    public int getViewType() {
        return MySubscriptionsItemType.SERVICE.ordinal();
    }

    @Override
    public void onBindViewHolder(List<OfferServicesItem> list, int position, BindingViewHolder<OfferServicesItem> bindingViewHolder) {
        bindingViewHolder.bind(list.get(position));
    }

    @Override
    public boolean isForViewType(List<OfferServicesItem> list, int position) {
        // In a list typed as OfferServicesItem this is true for every non-null element and false
        // only for null.
        return list.get(position) instanceof OfferServicesItem;
    }
}
