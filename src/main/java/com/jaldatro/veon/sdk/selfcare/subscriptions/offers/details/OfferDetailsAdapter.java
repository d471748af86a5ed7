/*
 * Turns a list of service bundles into the flat row list of a RecyclerView. Each bundle with a
 * non-null service type yields one header row (icon plus formatted amount), followed by one plain
 * row per component string. Row kinds are handled by delegates keyed by view type. getItemViewType
 * asks each delegate in turn whether it claims a position, and create and bind then look the
 * delegate up by the type that call returned. The adapter shows nothing until updateItems fills
 * the list and notifies the view.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ServiceBundle;
import com.jaldatro.veon.sdk.selfcare.subscriptions.models.ServiceType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.delegates.HeaderItemDelegate;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.delegates.StandardItemDelegate;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.items.HeaderItem2;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.items.StandardItem;
import com.jaldatro.veon.sdk.utils.HtmlUtils;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("all")
public final class OfferDetailsAdapter extends RecyclerView.Adapter {
    /**
     * Holds HeaderItem2 and StandardItem objects in display order, and delegates read it by
     * position. updateItems replaces it wholesale.
     */
    private final List<Object> items = new ArrayList();
    /**
     * HashMap iteration order is unspecified, so if two delegates claimed the same item, which one
     * getItemViewType returns would depend on that order.
     */
    private final Map<Integer, AdapterDelegate> delegates = new HashMap<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDelegateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDelegateViewHolder((BindingViewHolder<Object>) holder, position);
    }

    /**
     * Keys are the OfferBundleItemType ordinals. Each delegate's getViewType must return its key,
     * because create and bind call delegates.get with the value getItemViewType returned; a
     * mismatch gives null and a NullPointerException.
     */
    OfferDetailsAdapter() {
        delegates.put(OfferBundleItemType.STANDARD.ordinal(), new StandardItemDelegate());
        delegates.put(OfferBundleItemType.HEADER.ordinal(), new HeaderItemDelegate());
    }

    public BindingViewHolder<Object> createDelegateViewHolder(ViewGroup parent, int viewType) {
        return (BindingViewHolder<Object>) delegates.get(viewType).onCreateViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    public void bindDelegateViewHolder(BindingViewHolder<Object> holder, int position) {
        AdapterDelegate<Object> delegate = delegates.get(holder.getItemViewType());
        delegate.onBindViewHolder(items, position, holder);
    }

    @Override
    public int getItemViewType(int position) {
        for (AdapterDelegate delegate : delegates.values()) {
            if (delegate.isForViewType(items, position)) {
                return delegate.getViewType();
            }
        }
        // Reached when no delegate claims the item at this position, for example an object type
        // neither delegate recognises.
        throw new IllegalArgumentException("No adapter delegate found");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null list leaves the adapter empty rather than failing. Each bundle with a null service
     * type is skipped entirely, including its components.
     */
    public void updateItems(Context context, List<ServiceBundle> serviceBundles) {
        items.clear();
        if (serviceBundles != null) {
            for (ServiceBundle serviceBundle : serviceBundles) {
                String stringValue = "";
                int icon = 0;
                ServiceType serviceType = serviceBundle.getServiceType();
                Long longValue = serviceBundle.getVolume();
                // A missing volume counts as zero, so a limited bundle without a volume shows a
                // formatted zero amount.
                long volume = longValue == null ? 0L : longValue;
                if (serviceType != null) {
                    switch (serviceType) {
                        case AIR_TIME:
                            // Unlimited bundles show a fixed resource string. Otherwise the volume
                            // is formatted with the two extra arguments as 0 and the device's
                            // default locale.
                            stringValue = serviceBundle.isUnlimited()
                                    ? context.getString(R.string.selfcare_unlimited_offers_description_airtime)
                                    : UsageTextFormatter.formatCallMinutes(context, volume, 0, 0, Locale.getDefault()).toString();
                            icon = R.drawable.ic_bundle_phone;
                            break;
                        case SMS:
                            stringValue = serviceBundle.isUnlimited()
                                    ? context.getString(R.string.selfcare_unlimited_offers_description_sms)
                                    : UsageTextFormatter.formatSms(context, volume, 0, 0, Locale.getDefault()).toString();
                            icon = R.drawable.ic_bundle_sms;
                            break;
                        case DATA:
                            stringValue = serviceBundle.isUnlimited()
                                    ? context.getString(R.string.selfcare_unlimited_offers_description_data)
                                    : UsageTextFormatter.formatDataVolume(context, volume, 0, 0, Locale.getDefault()).toString();
                            icon = R.drawable.ic_bundle_data;
                            break;
                        // Unlike the other cases, isUnlimited is not consulted here: a rate is
                        // always formatted from the volume.
                        case THROUGHPUT:
                            stringValue = UsageTextFormatter.formatDataRate(context, volume, 0, 0, Locale.getDefault()).toString();
                            icon = R.drawable.ic_bundle_data_small;
                            break;
                    }
                    // Added even when no case matched, so a type outside these four gives a header
                    // with empty text and icon 0.
                    items.add(new HeaderItem2(icon, stringValue));
                    List<String> list = serviceBundle.getListOfComponents();
                    if (list != null) {
                        for (String item : list) {
                            // toString keeps only the plain text, so markup and spans from the
                            // HTML are dropped. A null parse result adds no row.
                            Spanned spannedItem = HtmlUtils.fromHtml(item);
                            if (spannedItem != null) {
                                items.add(new StandardItem(spannedItem.toString()));
                            }
                        }
                    }
                }
            }
        }

        // A full refresh, since the whole list was rebuilt rather than edited in place.
        notifyDataSetChanged();
    }
}
