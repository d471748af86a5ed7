/*
 * Routes RecyclerView calls to per-type delegates held in a map keyed by view type.
 * getItemViewType asks each delegate in turn whether it handles the item at a position and returns
 * the first match's view type. onCreateViewHolder and onBindViewHolder then look up the delegate
 * by that same key. Items live in an internal list that update replaces wholesale before
 * redrawing.
 */
package com.jaldatro.veon.sdk.finance.auto.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.finance.auto.sheet.BaseAutoTopUpItem;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AutoTopUpLinesRecyclerViewAdapter extends RecyclerView.Adapter<BindingViewHolder<BaseAutoTopUpItem>> {

    /**
     * Keys must equal each delegate's getViewType value, because holders are created and bound by
     * looking up the view type here; a mismatched key yields no delegate.
     */
    private final Map<Integer, AdapterDelegate> mDelegateMap;
    private final List<BaseAutoTopUpItem> mItemsList = new ArrayList<>();

    public AutoTopUpLinesRecyclerViewAdapter(final Map<Integer, AdapterDelegate> delegateMap) {
        this.mDelegateMap = Preconditions.checkNotNull(delegateMap, "delegateMap");
    }

    @Override
    public BindingViewHolder<BaseAutoTopUpItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value getItemViewType returned, that is, some delegate's getViewType.
        return mDelegateMap.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<BaseAutoTopUpItem> holder, int position) {
        // The holder's own view type selects the delegate, which receives the whole list plus the
        // position and picks its item itself.
        mDelegateMap.get(holder.getItemViewType()).onBindViewHolder(mItemsList, position, holder);
    }

    @Override
    public int getItemViewType(int position) {
        // Map iteration order decides which delegate wins when more than one claims a position.
        for (final AdapterDelegate delegate : mDelegateMap.values()) {
            if (delegate.isForViewType(mItemsList, position)) {
                return delegate.getViewType();
            }
        }
        // Reached when no delegate claims the item, for example a BaseAutoTopUpItem subclass with
        // no registered delegate.
        throw new IllegalArgumentException("No adapter delegate found");
    }

    @Override
    public int getItemCount() {
        return mItemsList.size();
    }

    public void update(List<BaseAutoTopUpItem> items) {
        // Items are copied into the owned list, so later changes to the caller's list do not reach
        // the adapter; every row is redrawn because no diff is computed.
        mItemsList.clear();
        mItemsList.addAll(items);
        notifyDataSetChanged();
    }
}
