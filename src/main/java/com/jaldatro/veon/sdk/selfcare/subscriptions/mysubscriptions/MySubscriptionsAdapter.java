/*
 * Backs a RecyclerView list in two sections. Index 0 holds at most one services-section item: a
 * services group, an empty placeholder, a loading marker or a services error. The offers section
 * follows it, with loaders, errors, delimiters, recommended offers and categories. Each public
 * mutator edits items through removeTopItem, which touches only index 0, or keepOnlyTopItem, which
 * discards everything after index 0, and then calls notifyDataSetChanged. getItemViewType asks the
 * registered delegates which one renders a position, and create and bind look that delegate up
 * again by view type.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates.DelimiterItemDelegate;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates.EmptyItemDelegate;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates.ErrorItemDelegate;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates.LoaderItemDelegate;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates.OfferDetailsDelegate;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates.OfferGroupDelegate;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates.RecommendedItemDelegate;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates.ServiceGroupDelegate;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.DelimiterItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.EmptyItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.ErrorItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.ErrorItemType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.LoaderItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.RecommendedOfferItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.OfferServicesItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.ServiceItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.CategoryItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.Offer;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionService;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

final class MySubscriptionsAdapter extends RecyclerView.Adapter<BindingViewHolder<Object>>
{
    /**
     * Flat, ordered model list shown by the RecyclerView; index 0 is reserved for the services
     * section when one is present.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Keyed by MySubscriptionsItemType ordinals; the lint warning favouring a sparse array for
     * Integer keys is suppressed.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, AdapterDelegate> delegates = new HashMap<>();
    /**
     * Kept as a field so errorClicks can expose its stream; it is also registered under the ERROR
     * ordinal.
     */
    private final ErrorItemDelegate errorDelegate;

    MySubscriptionsAdapter(int gravity)
    {
        delegates.put(MySubscriptionsItemType.SERVICE.ordinal(), new ServiceGroupDelegate(gravity));
        delegates.put(MySubscriptionsItemType.DELIMITER.ordinal(), new DelimiterItemDelegate());
        delegates.put(MySubscriptionsItemType.RECOMMENDED.ordinal(), new RecommendedItemDelegate());
        delegates.put(MySubscriptionsItemType.GROUP_HEADER.ordinal(), new OfferGroupDelegate());
        delegates.put(MySubscriptionsItemType.GROUP_OFFER.ordinal(), new OfferDetailsDelegate());
        delegates.put(MySubscriptionsItemType.LOADER.ordinal(), new LoaderItemDelegate());
        delegates.put(MySubscriptionsItemType.EMPTY.ordinal(), new EmptyItemDelegate(gravity));
        errorDelegate = new ErrorItemDelegate();
        delegates.put(MySubscriptionsItemType.ERROR.ordinal(), errorDelegate);
    }

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is the value getItemViewType returned from a delegate's getViewType, so this
        // lookup finds the delegate only if that value equals the ordinal key it was registered
        // under.
        return Nullables.cast(delegates.get(viewType).onCreateViewHolder(parent));
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<Object> holder, int position)
    {
        delegates.get(holder.getItemViewType()).onBindViewHolder(items, position, holder);
    }

    @Override
    public int getItemViewType(int position)
    {
        // HashMap iteration order is unspecified, so the first delegate whose isForViewType
        // accepts the item wins; delegates must claim disjoint item kinds.
        for (AdapterDelegate delegate : delegates.values())
        {
            if (delegate.isForViewType(items, position)) { return delegate.getViewType(); }
        }
        throw new IllegalArgumentException("No adapter delegate found");
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    void addOfferTypeHeader(OfferType offerType)
    {
        // Replaces any existing services-section item, so at most one stays at index 0, and puts a
        // loader flagged true there.
        removeTopItem();
        items.add(0, new LoaderItem(true, Preconditions.checkNotBlank(offerType, "offerType")));
        notifyDataSetChanged();
    }

    void setServiceError(OfferType offerType, boolean enabled)
    {
        Preconditions.checkNotBlank(offerType, "offerType");
        removeTopItem();
        // removeTopItem has already dropped any SERVICE or SERVICE_AND_OFFERS error. If an OFFERS
        // error still sits at index 0, both errors merge into one combined item that replaces the
        // whole list. Example: an OFFERS error that is not retryable, plus enabled true, gives one
        // retryable SERVICE_AND_OFFERS item.
        if (!items.isEmpty() && items.get(0) instanceof ErrorItem
                && ErrorItemType.OFFERS ==  ((ErrorItem) items.get(0)).getErrorItemType())
        {
            final boolean previousValue = ((ErrorItem) items.get(0)).isRetryable();
            items.clear();
            items.add(new ErrorItem(ErrorItemType.SERVICE_AND_OFFERS, previousValue || enabled, offerType));
        }
        else
        {
            items.add(0, new ErrorItem(ErrorItemType.SERVICE, enabled, offerType));
        }
        notifyDataSetChanged();
    }

    void setServices(OfferType offerType, List<SubscriptionService> services)
    {
        Preconditions.checkNotBlank(offerType, "offerType");
        removeTopItem();
        // A null or empty service list puts an EmptyItem in the services slot instead of an empty
        // group.
        if (services == null || services.isEmpty())
        {
            items.add(0, new EmptyItem(offerType));
        }
        else
        {
            // All services are wrapped into one OfferServicesItem, so the whole services section
            // is a single row at index 0.
            final List<ServiceItem> serviceItems = new ArrayList<>();
            for (SubscriptionService service : services) { serviceItems.add(new ServiceItem(service)); }
            final OfferServicesItem item = new OfferServicesItem(offerType, serviceItems);
            items.add(0, item);
        }
        notifyDataSetChanged();
    }

    void addOfferTypeSection(OfferType offerType)
    {
        // Drops the previous offers section and appends a loader flagged false after any kept
        // services item; on an empty list it lands at index 0.
        keepOnlyTopItem();
        items.add(new LoaderItem(false, Preconditions.checkNotBlank(offerType, "offerType")));
        notifyDataSetChanged();
    }

    void setOffersError(OfferType offerType, boolean enabled)
    {
        Preconditions.checkNotBlank(offerType, "offerType");
        keepOnlyTopItem();
        // keepOnlyTopItem keeps a SERVICE error at index 0. If one is there, it merges with this
        // offers error into one SERVICE_AND_OFFERS item, retryable when either one was.
        if (!items.isEmpty() && items.get(0) instanceof ErrorItem
                && ErrorItemType.SERVICE ==  ((ErrorItem) items.get(0)).getErrorItemType())
        {
            final boolean previousValue = ((ErrorItem) items.get(0)).isRetryable();
            items.clear();
            items.add(new ErrorItem(ErrorItemType.SERVICE_AND_OFFERS, previousValue || enabled, offerType));
        }
        else
        {
            // On an empty list this becomes index 0, where a later setServiceError finds it and
            // merges.
            items.add(new ErrorItem(ErrorItemType.OFFERS, enabled, offerType));
        }
        notifyDataSetChanged();
    }

    void setOffersAndCategories(List<Offer> offers, List<CategoryItem> categories)
    {
        keepOnlyTopItem();

        final List<Object> offersAndCategories = new ArrayList<>();
        // Each non-empty list gets a DelimiterItem title and then its entries. Example: two offers
        // and no categories append three items, the recommended delimiter and two
        // RecommendedOfferItems.
        if (offers != null  && !offers.isEmpty())
        {
            offersAndCategories.add(new DelimiterItem(R.string.selfcare_subscriptions_mysubscriptions_recommended_title));
            for(Offer offer : offers) { offersAndCategories.add(new RecommendedOfferItem(offer)); }
        }
        if (categories != null && !categories.isEmpty())
        {
            offersAndCategories.add(new DelimiterItem(R.string.selfcare_subscriptions_mysubscriptions_eligible_offers));
            // Categories go in as CategoryItem objects without wrapping, so a delegate must accept
            // that type directly.
            offersAndCategories.addAll(categories);
        }
        items.addAll(offersAndCategories);
        notifyDataSetChanged();
    }

    public Observable<ErrorItemType> errorClicks()
    {
        // Passes through the error delegate's Observable of ErrorItemType values.
        return errorDelegate.getErrors();
    }

    // Drops the first item if it belongs to the services section (services, empty, services loader or services error).
    private void removeTopItem()
    {
        if (!items.isEmpty())
        {
            Object topItem = items.get(0);
            // A services item is a group, an empty placeholder, or a loader whose isLoading() is
            // true; other loaders belong to the offers section and stay.
            if (topItem instanceof OfferServicesItem || topItem instanceof EmptyItem
                    || topItem instanceof LoaderItem && ((LoaderItem) topItem).isLoading())
            {
                items.remove(0);
            }
            else if (topItem instanceof ErrorItem && (ErrorItemType.SERVICE == ((ErrorItem) topItem).getErrorItemType()
                    || ErrorItemType.SERVICE_AND_OFFERS == ((ErrorItem) topItem).getErrorItemType()))
            {
                items.remove(0);
            }
        }
    }

    // Clears the offers section, keeping only a leading services-section item if there is one.
    private void keepOnlyTopItem()
    {
        if (!items.isEmpty())
        {
            final Object topItem = items.get(0);
            // The saved item is re-added only when it is a services item, so a list holding only
            // offers items ends up empty.
            items.clear();
            if (topItem instanceof OfferServicesItem || topItem instanceof EmptyItem
                    || topItem instanceof LoaderItem && ((LoaderItem) topItem).isLoading())
            {
                items.add(topItem);
            }
            else if (topItem instanceof ErrorItem && ErrorItemType.SERVICE == ((ErrorItem) topItem).getErrorItemType())
            {
                items.add(topItem);
            }
        }
    }
}
