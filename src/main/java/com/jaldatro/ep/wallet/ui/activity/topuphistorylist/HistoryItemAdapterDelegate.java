/*
 * Supplies the single row kind of the top-up history list. It inflates the history item layout
 * into a HistoryItemViewHolder, reports its view type as the HISTORY_ITEM ordinal, and claims any
 * non-null position whose model type has that same ordinal. The layout keys its delegate map by
 * getViewType, so lookups work only while getViewType and isForViewType agree on that ordinal.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.ui.activity.topuphistorylist.adapterdelegate.model.BaseModel;
import com.jaldatro.ep.wallet.ui.activity.topuphistorylist.adapterdelegate.model.HistoryItemType;

import java.util.List;

/**
 * An AdapterDelegate in charge of managing a @{@link  HistoryItemViewHolder}.
 */
class HistoryItemAdapterDelegate implements AdapterDelegate<BaseModel> {

    @Override
    public DelegateViewHolder<BaseModel> onCreateViewHolder(ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params while leaving the attaching to the RecyclerView.
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.top_up_history_item, parent, false);
        return new HistoryItemViewHolder(itemView);
    }

    @Override
    public int getViewType() {
        return HistoryItemType.HISTORY_ITEM.ordinal();
    }

    @Override
    public void onBindViewHolder(List<BaseModel> items, int position, DelegateViewHolder<BaseModel> viewHolder) {
        final BaseModel model = items.get(position);

        viewHolder.bind(model);
    }

    @Override
    public boolean isForViewType(List<BaseModel> items, int position) {
        final BaseModel baseModel = items.get(position);

        // A null entry yields false rather than throwing, so no delegate claims it.
        return baseModel != null && baseModel.getType().ordinal() == this.getViewType();
    }
}
