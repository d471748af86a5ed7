/*
 * Supplies history rows of a usage details list to an item adapter. It inflates the history layout
 * into a HistoryItemViewHolder, reports the HISTORY constant's ordinal as its view type, and binds
 * a row by handing the list item at that position to the holder's bind.
 */
package com.jaldatro.veon.sdk.selfcare.usage.details.delegates;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.usage.details.items.HistoryItemRow;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

public final class HistoryItemDelegate implements AdapterDelegate<HistoryItemRow> {

    @Override
    @NonNull
    public BindingViewHolder<HistoryItemRow> onCreateViewHolder(@NonNull ViewGroup viewGroup) {
        // attachToRoot is false so the RecyclerView adds the view itself; the parent is still
        // passed so the layout's params are resolved against it.
        View view;
        view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.selfcare_usage_details_history_item, viewGroup, false);

        return new HistoryItemViewHolder(view);
    }

    @Override
    public int getViewType() {
        // Using the ordinal ties the view type to the enum's declaration order, so reordering
        // UsageDetailsItemType changes this number.
        return UsageDetailsItemType.HISTORY.ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull List<HistoryItemRow> list, int position, @NonNull BindingViewHolder<HistoryItemRow> viewHolder) {
        viewHolder.bind(list.get(position));
    }

    @Override
    public boolean isForViewType(@NonNull List<HistoryItemRow> list, int position) {
        // Accepts every position, so picking this delegate relies only on the list being typed as
        // HistoryItemRow.
        return true;
    }
}
