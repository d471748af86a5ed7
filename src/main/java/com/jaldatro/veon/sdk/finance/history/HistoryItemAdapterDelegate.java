/*
 * Adapter delegate that turns each non-null HistoryItem into a row. It inflates the history item
 * layout into a HistoryItemViewHolder and binds the item at the given position.
 */
package com.jaldatro.veon.sdk.finance.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.history.models.HistoryItem;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

class HistoryItemAdapterDelegate implements AdapterDelegate<HistoryItem> {

    @Override
    public BindingViewHolder<HistoryItem> onCreateViewHolder(ViewGroup parent) {
        // Passing false uses parent only for layout parameters and leaves attaching the view to
        // the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selfcare_topup_history_item, parent, false);
        return new HistoryItemViewHolder(view);
    }

    @Override
    public int getViewType() {
        // The view type is the enum ordinal, 0 for HISTORY_ITEM, so reordering HistoryItemType
        // changes this value.
        return HistoryItemType.HISTORY_ITEM.ordinal();
    }

    @Override
    public void onBindViewHolder(List<HistoryItem> items, int position, BindingViewHolder<HistoryItem> holder) {
        holder.bind(items.get(position));
    }

    @Override
    public boolean isForViewType(List<HistoryItem> items, int position) {
        // Claims every position whose entry is non-null and returns false only for a null entry.
        return items.get(position) != null;
    }
}
