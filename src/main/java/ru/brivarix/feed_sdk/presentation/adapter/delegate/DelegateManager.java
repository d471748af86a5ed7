/*
 * Routes each adapter callback to the AdapterDelegate registered for a view kind. Delegates come
 * from the DelegateProvider and are stored by kind. Each one receives the listener and event held
 * here at the moment it is created, so setItemListener and setFeedEvent must be called before
 * initDelegates or createDelegate if the delegates are to see them. A view kind is resolved from a
 * position by asking each stored delegate in turn. Every later call (create, bind, recycle,
 * attach, detach) looks the delegate up by the holder's view type and throws NullPointerException
 * when none is registered.
 */
package ru.brivarix.feed_sdk.presentation.adapter.delegate;

import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import ru.brivarix.feed_sdk.presentation.model.FeedEvent;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.model.ItemListener;

public class DelegateManager {

    /**
     * Handed to every delegate created afterwards; changing it later does not reach delegates that
     * are already stored.
     */
    protected ItemListener itemListener;
    protected FeedEvent feedEvent;

    private DelegateProvider delegateProvider;
    /**
     * Keyed by view kind. SparseArrayCompat keeps its keys sorted, so the loop in getItemViewType
     * runs from the lowest kind upward.
     */
    protected SparseArrayCompat<AdapterDelegate> delegates = new SparseArrayCompat<>();

    public DelegateManager(DelegateProvider provider){
        delegateProvider = provider;
    }

    /**
     * Creates a delegate for every view kind in items that has none yet
     */
    public void initDelegates(@NonNull List<FeedItem> items) {
        // Items that share a view kind get one delegate, made for the first such item. An empty
        // list adds nothing.
        for (FeedItem item : items) {
            AdapterDelegate delegate = delegates.get(item.getViewKind());
            if (delegate == null) {
                delegate = delegateProvider.getDelegate(item.getViewKind());
                delegate.setItemListener(itemListener);
                delegate.setFeedEvent(feedEvent);
                delegates.put(item.getViewKind(), delegate);
            }
        }
    }

    public void createDelegate(@NonNull int viewKind) {
        // Unlike initDelegates, this always asks the provider, and put replaces any delegate
        // already stored for the kind.
        AdapterDelegate delegate = delegateProvider.getDelegate(viewKind);
        delegate.setItemListener(itemListener);
        delegate.setFeedEvent(feedEvent);
        delegates.put(viewKind, delegate);
    }

    public int getItemViewType(@NonNull List<FeedItem> items, int position) {

        if (items == null) {
            throw new NullPointerException("Items datasource is null!");
        }

        // The first delegate that claims the position wins, in ascending key order. If delegates
        // for kinds 2 and 5 both accept position 0, kind 2 is returned.
        for (int i = 0, count = delegates.size(); i < count; i++) {
            AdapterDelegate delegate = delegates.valueAt(i);
            if (delegate != null && delegate.isForPosition(items, position)) {
                return delegates.keyAt(i);
            }
        }

        // Reached when no delegate accepts the position, including when no delegates have been
        // created yet.
        throw new NullPointerException("No AdapterDelegate added that matches position=" + position + " in data source");
    }

    /**
     * Return a RecyclerView.ViewHolder object corresponding to the View created by the AdapterDelegate added to this manager.
     *
     * @param parent   ViewGroup
     * @param viewType int
     * @return RecyclerView.ViewHolder
     */
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterDelegate delegate = getDelegate(viewType);
        if (delegate == null) {
            throw new NullPointerException("No AdapterDelegate added for ViewType " + viewType);
        }
        return delegate.createViewHolder(parent);
    }

    /**
     * Binds the data of the AdapterDelegate found at the adapterPosition to the RecyclerView.ViewHolder.
     */
    public void bindViewHolder(@NonNull List<FeedItem> items, int position, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Uses the view type fixed on the holder when it was created rather than a fresh lookup
        // from the items list.
        AdapterDelegate delegate = getDelegate(viewHolder.getItemViewType());
        if (delegate == null) {
            throw new NullPointerException("No delegate found for item at position = "
                    + position + " for viewType = " + viewHolder.getItemViewType());
        }
        delegate.bindViewHolder(items, position, viewHolder);
    }

    /**
     * Optimized data binding
     */
    public void bindViewHolderWithPayloads(@NonNull List<FeedItem> items, int position, @NonNull RecyclerView.ViewHolder holder, List<Object> payloads) {
        AdapterDelegate delegate = getDelegate(holder.getItemViewType());
        if (delegate == null) {
            throw new NullPointerException("No delegate found for item at position = "
                    + position + " for viewType = " + holder.getItemViewType());
        }
        // Null or empty payloads bind nothing here; a full bind goes through bindViewHolder
        // instead.
        if (payloads != null && !payloads.isEmpty())
            delegate.bindPayloads(items, position, holder, payloads);
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        AdapterDelegate delegate = getDelegate(holder.getItemViewType());
        if (delegate == null) {
            throw new NullPointerException("No delegate found for " + holder + " for item at position = "
                    + holder.getAdapterPosition() + " for viewType = " + holder.getItemViewType());
        }
        delegate.onViewRecycled(holder);
    }

    public void attachViewHolder(RecyclerView.ViewHolder holder) {
        AdapterDelegate delegate = getDelegate(holder.getItemViewType());
        if (delegate == null) {
            throw new NullPointerException("No delegate found for " + holder + " for item at position = "
                    + holder.getAdapterPosition() + " for viewType = " + holder.getItemViewType());
        }
        delegate.onViewAttached(holder);
    }


    public void detachViewHolder(RecyclerView.ViewHolder holder) {
        AdapterDelegate delegate = getDelegate(holder.getItemViewType());
        if (delegate == null) {
            throw new NullPointerException("No delegate found for " + holder + " for item at position = "
                    + holder.getAdapterPosition() + " for viewType = " + holder.getItemViewType());
        }
        delegate.onViewDetached(holder);
    }

    /**
     * Returns null for an unregistered view type, which the callers above turn into a
     * NullPointerException.
     */
    public AdapterDelegate getDelegate(int viewType){
        return delegates.get(viewType);
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setFeedEvent(FeedEvent feedEvent) {
        this.feedEvent = feedEvent;
    }
}
