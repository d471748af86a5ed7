/*
 * Shows one RecyclerView list built from three sections in order: header items, the filtered
 * subset of the main items, and footer items. Raw items are wrapped into AdapterItem objects by
 * the ItemCreator and filtered by text, and every structural change becomes DiffUtil updates by
 * comparing the old combined list with the new one through ItemDiffCallback. Each AdapterItem
 * supplies its own view type, stable id and binding. Every mutating method computes its diff
 * before changing the stored lists, because calculateDiff reads the current lists as the old side.
 */
package ru.brivarix.feed_sdk.presentation.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.model.ItemMeta;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OfferClickListener;

public class ItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AdapterItem<?>> headerItems = new ArrayList<>();
    /**
     * allItems holds every wrapped item; filteredItems is the subset currently shown between
     * headers and footers.
     */
    protected List<AdapterItem<T>> allItems = new ArrayList<>();
    private List<AdapterItem<T>> filteredItems = new ArrayList<>();
    protected List<AdapterItem<?>> footerItems = new ArrayList<>();
    private ClickListener clickListener;
    private ItemCreator<T> itemFactory;
    private String filter = "";
    private ItemMeta itemBinder;
    private View contentView;
    private View emptyView;
    private OfferClickListener attachListener;
    /**
     * itemFactory must be non-null, since setItems calls it for every raw item.
     */
    public ItemAdapter(ItemCreator<T> itemFactory) {
        this.itemFactory = itemFactory;
    }

    public void setClickListener(ClickListener clickListener) {
        // The listener is only handed to items when setItems creates them, so setting it
        // afterwards reaches only items built by a later setItems call.
        this.clickListener = clickListener;
    }

    public void setItems(Collection<T> items) {
        // The raw collection must be non-null; allItems is rebuilt in full, and the diff against
        // what is shown is left to setFilter.
        this.allItems.clear();
        Iterator<T> iterator = items.iterator();

        while(iterator.hasNext()) {
            T item = iterator.next();
            this.allItems.add(this.itemFactory.createItem(item, this.clickListener, this.itemBinder));
        }

        // Reapplying the stored filter recomputes filteredItems from the new allItems and
        // dispatches the resulting updates.
        this.setFilter(this.filter);
        this.refreshPositions(0);
    }

    public boolean isItemsEmpty() {
        return this.allItems.isEmpty();
    }

    private void updateEmptyViews() {
        if(this.contentView != null) {
            this.contentView.setVisibility(this.isFilteredEmpty()?View.VISIBLE:View.GONE);
        }

        if(this.emptyView != null) {
            this.emptyView.setVisibility(this.isItemsEmpty()?View.VISIBLE:View.GONE);
        }

    }

    public void setFilter(String filter) {
        this.filter = filter;
        // Order matters: the diff is taken while filteredItems still holds the old subset, then
        // the stored list is swapped and updates dispatched. E.g. with one header and filtered
        // items A, B, C narrowing to A, C, old [H, A, B, C] against new [H, A, C] reports one
        // removal at position 2.
        List sorted = this.filterItems(this.allItems);
        android.support.v7.util.DiffUtil.DiffResult diffResult = this.calculateDiff(this.headerItems, sorted, this.footerItems);
        this.setFilteredItems(sorted);
        this.updateEmptyViews();
        diffResult.dispatchUpdatesTo(this);
    }

    private List<AdapterItem<T>> filterItems(List<AdapterItem<T>> itemsToFilter) {
        List<AdapterItem<T>> sorted = new ArrayList<>();
        Iterator<AdapterItem<T>> iterator = itemsToFilter.iterator();

        while(iterator.hasNext()) {
            AdapterItem<T> item = iterator.next();
            // Keeps only items whose containsText accepts the current filter, in their original
            // order.
            if(item.containsText(this.filter)) {
                sorted.add(item);
            }
        }

        return sorted;
    }

    public void setFilteredItems(List<AdapterItem<T>> items) {
        this.filteredItems.clear();
        this.filteredItems.addAll(items);
    }

    public boolean isFilteredEmpty() {
        return this.filteredItems.isEmpty();
    }

    public void addHeader(AdapterItem<?> item) {
        // The diff is built from a copy with the header appended, before the real list changes;
        // updates are dispatched only if the add succeeded.
        CopyOnWriteArrayList newItems = this.copyWithAdded(this.headerItems, item);
        android.support.v7.util.DiffUtil.DiffResult diffResult = this.calculateDiff(newItems, this.filteredItems, this.footerItems);
        if(this.headerItems.add(item)) {
            diffResult.dispatchUpdatesTo(this);
        }

        this.refreshPositions(0);
    }

    public void removeHeader(AdapterItem<?> item) {
        // If the header was not present, remove returns false and no updates are dispatched.
        CopyOnWriteArrayList newItems = this.copyWithRemoved(this.headerItems, item);
        android.support.v7.util.DiffUtil.DiffResult diffResult = this.calculateDiff(newItems, this.filteredItems, this.footerItems);
        if(this.headerItems.remove(item)) {
            diffResult.dispatchUpdatesTo(this);
        }

        this.refreshPositions(0);
    }

    public void addFooter(AdapterItem<?> item) {
        int firstChangedIndex = this.allItems.size();
        CopyOnWriteArrayList newItems = this.copyWithAdded(this.footerItems, item);
        android.support.v7.util.DiffUtil.DiffResult diffResult = this.calculateDiff(this.headerItems, this.filteredItems, newItems);
        if(this.footerItems.add(item)) {
            diffResult.dispatchUpdatesTo(this);
        }

        this.refreshPositions(firstChangedIndex);
    }

    public void removeFooter(AdapterItem<?> item) {
        // Same copy-then-diff pattern as removeHeader, applied to footers.
        CopyOnWriteArrayList newItems = this.copyWithRemoved(this.footerItems, item);
        android.support.v7.util.DiffUtil.DiffResult diffResult = this.calculateDiff(this.headerItems, this.filteredItems, newItems);
        if(this.footerItems.remove(item)) {
            diffResult.dispatchUpdatesTo(this);
        }

    }

    // compares the current headers + filtered items + footers against the given new lists
    private android.support.v7.util.DiffUtil.DiffResult calculateDiff(List<AdapterItem<?>> newHeaders, List<AdapterItem<T>> newItems, List<AdapterItem<?>> newFooters) {
        // Both sides are flattened in the same section order as getItemAt, so diff positions match
        // adapter positions; the single-argument calculateDiff also detects moves.
        List oldList = new ArrayList();
        oldList.addAll(this.headerItems);
        oldList.addAll(this.filteredItems);
        oldList.addAll(this.footerItems);
        List newList = new ArrayList();
        newList.addAll(newHeaders);
        newList.addAll(newItems);
        newList.addAll(newFooters);
        android.support.v7.util.DiffUtil.Callback callback = this.createDiffCallback(oldList, newList);
        return android.support.v7.util.DiffUtil.calculateDiff(callback);
    }

    /**
     * Overriding this changes how every diff in the adapter compares items.
     */
    public android.support.v7.util.DiffUtil.Callback createDiffCallback(List<AdapterItem<?>> oldList, List<AdapterItem<?>> newList) {
        return new ItemDiffCallback(oldList, newList);
    }

    public long getItemId(int position) {
        AdapterItem item = this.getItemAt(position);
        return item == null?0L:item.getStableId();
    }

    public int getItemViewType(int position) {
        AdapterItem item = this.getItemAt(position);
        // Positions with no item give view type 0; otherwise the item's own type, which
        // onCreateViewHolder uses as a layout id.
        return item == null?0:item.getViewType();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is inflated directly as a layout resource, so each AdapterItem's view type
        // has to be a layout id.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(v);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdapterItem item = this.getItemAt(position);
        if(item != null) {
            item.bind(holder.itemView);
        }

    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        AdapterItem item = this.getItemAt(position);
        if(item != null) {
            // An empty payload list means a full rebind; otherwise the item receives the payloads
            // produced by getChangePayload for a partial update.
            if(payloads.isEmpty()) {
                item.bind(holder.itemView);
            } else {
                item.bindWithPayloads(holder.itemView, payloads);
            }
        }

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while a holder's position is
        // pending or it has been removed; such holders are skipped.
        int position = holder.getAdapterPosition();
        if(position != -1) {
            AdapterItem item = this.getItemAt(position);
            if(item != null && this.attachListener != null) {
                this.attachListener.onOfferClick(item);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if(position != -1) {
            AdapterItem item = this.getItemAt(position);
            if(item != null && this.attachListener != null) {
                this.attachListener.onFavoriteClick(item);
            }
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if(position != -1) {
            AdapterItem item = this.getItemAt(position);
            if(item != null) {
                item.onAttach(holder.itemView);
            }
        }
    }

    // positions run through headers, then filtered items, then footers
    public AdapterItem<?> getItemAt(int position) {
        // E.g. with 2 headers, 3 filtered items and 1 footer, position 1 is header 1, position 4
        // is filtered item 2 (4 − 2) and position 5 is footer 0 (5 − 2 − 3); negative positions
        // give null.
        AdapterItem result = null;
        if(position >= 0) {
            if(position < this.headerItems.size()) {
                if(!this.headerItems.isEmpty()) {
                    result = this.headerItems.get(position);
                }
            } else if(position < this.headerItems.size() + this.filteredItems.size()) {
                if(!this.filteredItems.isEmpty()) {
                    result = this.filteredItems.get(position - this.headerItems.size());
                }
            } else if(!this.footerItems.isEmpty()) {
                result = this.footerItems.get(position - this.headerItems.size() - this.filteredItems.size());
            }
        }

        return result;
    }

    public int getItemCount() {
        return this.headerItems.size() + this.filteredItems.size() + this.footerItems.size();
    }

    protected void refreshPositions(int firstChanged) {
        // Starts at firstChanged and passes each main item its index within allItems to
        // setSpanSize; headers and footers are not visited.
        for(int i = firstChanged; i < this.allItems.size(); ++i) {
            AdapterItem item = this.allItems.get(i);
            item.setSpanSize(i);
        }

    }

    /**
     * Returns a new list and leaves the original untouched, so the original can still serve as the
     * old side of the diff.
     */
    private CopyOnWriteArrayList<AdapterItem<?>> copyWithAdded(List<AdapterItem<?>> headerItems, AdapterItem<?> headerView) {
        CopyOnWriteArrayList newItems = new CopyOnWriteArrayList();
        newItems.addAll(headerItems);
        newItems.add(headerView);
        return newItems;
    }

    private CopyOnWriteArrayList<AdapterItem<?>> copyWithRemoved(List<AdapterItem<?>> headerItems, AdapterItem<?> headerView) {
        CopyOnWriteArrayList newItems = new CopyOnWriteArrayList();
        newItems.addAll(headerItems);
        newItems.remove(headerView);
        return newItems;
    }

    protected AdapterItem<?> findItemOfType(Class<? extends AdapterItem> itemClass) {
        // Scans all sections in position order and returns the first instance of the class, or
        // null if none matches.
        for(int i = 0; i < this.getItemCount(); ++i) {
            AdapterItem item = this.getItemAt(i);
            if(itemClass.isInstance(item)) {
                return item;
            }
        }

        return null;
    }

    /**
     * The listener is called from onViewAttachedToWindow and onViewDetachedFromWindow, only for
     * holders with a valid position.
     */
    public void setAttachListener(OfferClickListener attachListener) {
        this.attachListener = attachListener;
    }
}
