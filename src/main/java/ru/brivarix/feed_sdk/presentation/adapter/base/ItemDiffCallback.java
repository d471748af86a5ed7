/*
 * DiffUtil callback over two flattened AdapterItem lists, putting each question to the old item:
 * isSameKind for identity, hasSameContent for contents, getChangePayload for the partial-update
 * payload.
 */
package ru.brivarix.feed_sdk.presentation.adapter.base;

import java.util.List;

import ru.brivarix.feed_sdk.presentation.model.AdapterItem;

public class ItemDiffCallback extends android.support.v7.util.DiffUtil.Callback {
    protected List<AdapterItem<?>> oldItems;
    protected List<AdapterItem<?>> newItems;

    public ItemDiffCallback(List<AdapterItem<?>> oldItems, List<AdapterItem<?>> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return this.oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return this.newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        AdapterItem oldItem = this.oldItems.get(oldItemPosition);
        AdapterItem newItem = this.newItems.get(newItemPosition);
        // DiffUtil calls areContentsTheSame only for pairs this method accepts, so hasSameContent
        // is only compared within one kind.
        return oldItem.isSameKind(newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        AdapterItem oldItem = this.oldItems.get(oldItemPosition);
        AdapterItem newItem = this.newItems.get(newItemPosition);
        return oldItem.hasSameContent(newItem);
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        AdapterItem oldItem = this.oldItems.get(oldItemPosition);
        AdapterItem newItem = this.newItems.get(newItemPosition);
        // A non-null payload reaches ItemAdapter's payload bind; null leaves the payload list
        // empty, so the item gets a full bind.
        return oldItem.getChangePayload(newItem);
    }
}
