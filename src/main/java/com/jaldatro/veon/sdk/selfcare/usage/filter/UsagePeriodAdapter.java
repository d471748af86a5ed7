/*
 * Shows UsagePeriodModel rows in a RecyclerView by handing creation and binding to
 * AdapterDelegates keyed by view type. getItemViewType asks each delegate in turn whether it
 * handles a position. The returned type then selects the delegate that creates and binds that
 * holder. setItems replaces the whole list and redraws.
 */
package com.jaldatro.veon.sdk.selfcare.usage.filter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.selfcare.usage.filter.UsagePeriod;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UsagePeriodAdapter extends RecyclerView.Adapter {
    private final Map<Integer, AdapterDelegate> delegates;
    private final List<UsagePeriodModel> items = new ArrayList<>();

    UsagePeriodAdapter(Map<Integer, AdapterDelegate> delegateMap) {
        this.delegates = Preconditions.checkNotBlank(delegateMap, "delegateMap");
    }

    public BindingViewHolder<UsagePeriodModel> createDelegateHolder(ViewGroup parent, int viewType) {
        // viewType must be a key of the map; a missing key gives a null delegate, so the call
        // below throws a NullPointerException.
        AdapterDelegate<UsagePeriodModel> delegate = delegates.get(viewType);
        return (BindingViewHolder<UsagePeriodModel>) Nullables.cast(delegate.onCreateViewHolder(parent));
    }

    public void bindDelegateHolder(BindingViewHolder<UsagePeriodModel> holder, int position) {
        AdapterDelegate<UsagePeriodModel> delegate = delegates.get(holder.getItemViewType());
        // The delegate receives the whole list and the position, not a single item.
        delegate.onBindViewHolder(items, position, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDelegateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createDelegateHolder.
        bindDelegateHolder((BindingViewHolder<UsagePeriodModel>) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The first matching delegate wins; UsagePeriodFilterLayout builds this map as a HashMap,
        // so with several delegates the order of asking is not defined.
        for (AdapterDelegate delegate : delegates.values()) {
            if (delegate.isForViewType(items, position)) {
                return delegate.getViewType();
            }
        }

        // Reached only when no delegate claims the position.
        throw new IllegalArgumentException("No adapter delegate found");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void setItems(List<UsagePeriod> periods) {
        Preconditions.checkNotNull(periods);
        // Old models are dropped and every UsagePeriod is wrapped afresh; an empty list leaves
        // zero rows.
        items.clear();

        for (UsagePeriod period : periods) {
            items.add(new UsagePeriodModel(period));
        }

        notifyDataSetChanged();
    }
}
