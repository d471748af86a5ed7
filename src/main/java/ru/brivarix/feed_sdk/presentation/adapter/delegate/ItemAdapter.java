/*
 * RecyclerView adapter that holds a list of FeedItem and passes every view callback to a
 * DelegateManager, which picks the delegate by view kind. setItems replaces the list directly and
 * registers delegates for its kinds. addItem and removeItem build a copied list instead and hand
 * the old and new lists to the ItemDiffer through updateItems. The listener and event are
 * forwarded to the manager and reach only delegates created after they are set, so they belong
 * before setItems.
 */
package ru.brivarix.feed_sdk.presentation.adapter.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import ru.brivarix.feed_sdk.presentation.adapter.base.delegate.FeedItemAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.brivarix.feed_sdk.presentation.adapter.ItemDiffer;
import ru.brivarix.feed_sdk.presentation.model.FeedEvent;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.model.ItemListener;

public class ItemAdapter extends FeedItemAdapter {

    /**
     * Starts empty, so getItemCount returns 0 before setItems. setItems keeps the caller's list
     * object itself rather than a copy.
     */
    protected List<FeedItem> items = new ArrayList<>();
    protected final ItemDiffer diffUseCase;
    protected final DelegateManager delegateManager;

    public ItemAdapter(DelegateProvider delegateProvider, ItemDiffer diffUseCase) {
        this.diffUseCase = diffUseCase;
        delegateManager = new DelegateManager(delegateProvider);
    }

    @Override
    public int getItemViewType(int position) {
        return delegateManager.getItemViewType(items, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewKind) {
        return delegateManager.createViewHolder(parent, viewKind);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegateManager.bindViewHolder(items, position, holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads)
    {
        // With no partial change posted, RecyclerView passes an empty payload list, which leads to
        // a full rebind.
        if (payloads != null && !payloads.isEmpty())
            delegateManager.bindViewHolderWithPayloads(items, position, holder, payloads);
        else
            delegateManager.bindViewHolder(items, position, holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
    {
        delegateManager.attachViewHolder(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder)
    {
        delegateManager.detachViewHolder(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder)
    {
        delegateManager.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<FeedItem> items){
        this.items = items;
        // Registers a delegate for each new view kind before RecyclerView asks for view types.
        // Kinds already known keep their existing delegate.
        delegateManager.initDelegates(this.items);
    }

    /**
     * request to add item
     */
    protected void addItem(FeedItem item){
        // The delegate is registered before the diff starts, so getItemViewType can resolve the
        // new item's kind. It replaces any delegate already held for that kind.
        delegateManager.createDelegate(item.getViewKind());
        updateItems(withAddedItem(this.items, item));

    }

    /**
     * Request to remove item by viewKind.
     * Searches for first matching item, not handles duplication
     */
    protected void removeItem(int viewKind){
        // Only the first item with this view kind is taken; if none matches, null is passed on to
        // withRemovedItem.
        FeedItem item = findItemByViewKind(viewKind, true);

        updateItems(withRemovedItem(this.items, item));

    }

    private CopyOnWriteArrayList<FeedItem> withAddedItem(List<FeedItem> initialList, FeedItem item) {
        CopyOnWriteArrayList<FeedItem> list = new CopyOnWriteArrayList<>();
        list.addAll(initialList);
        list.add(item);
        return list;
    }

    private CopyOnWriteArrayList<FeedItem> withRemovedItem(List<FeedItem> initialList, FeedItem item) {
        CopyOnWriteArrayList<FeedItem> list = new CopyOnWriteArrayList<>();
        list.addAll(initialList);
        // Removes the first element equal to item by equals, so only one of several equal items is
        // dropped.
        list.remove(item);
        return list;
    }

    public void updateItems(List<FeedItem> newItems){
        // The differ gets this adapter together with the current and new lists, and subscribe
        // starts the work. This method does not itself reassign the items field.
        this.diffUseCase.diff(this, items, newItems).subscribe();
    }

    public void setItemListener(ItemListener itemListener) {
        delegateManager.setItemListener(itemListener);
    }

    public void setFeedEvent(FeedEvent feedEvent) {
        delegateManager.setFeedEvent(feedEvent);
    }

    /**
     * search for given viewKind and notify change on all of them
     *
     * @param viewKind           itemType
     * @param breakAafterPayload until first match
     * @param payload            data to change
     */
    protected void notifyViewKindChanged(int viewKind, boolean breakAafterPayload, Object payload) {
        FeedItem item;
        // Each match is notified with the same payload, which RecyclerView delivers to
        // onBindViewHolder with payloads. With breakAafterPayload set, only the lowest matching
        // position is notified.
        for (int i = 0; i < getItemCount(); i++) {
            item = getItem(i);
            if (item != null && item.getViewKind() == viewKind) {
                notifyItemChanged(i, payload);
                if (breakAafterPayload)
                    return;
            }
        }
    }

    /**
     * find first occurrence of item by viewKind; returns null unless first is set
     */
    protected FeedItem findItemByViewKind(int viewKind, boolean first) {
        FeedItem item;
        for (int i = 0; i < getItemCount(); i++) {
            item = getItem(i);
            if (item != null && item.getViewKind() == viewKind)
                if(first)
                    return item;
        }
        return null;
    }

    public FeedItem getItem(int position) {
        // A negative position or an empty list gives null; any other position is passed straight
        // to items.get.
        return  position >= 0 && !items.isEmpty() ? items.get(position) : null;
    }

    public List<FeedItem> getItems(){
        return items;
    }
}
