/*
 * Holds the consent rows in a flat list and hands creating and binding each row to delegates kept
 * in a SparseArray keyed by view type. getItemViewType asks the delegates, in key order, whether
 * each handles a position and returns the view type of the first that does. onCreateViewHolder
 * then looks that delegate up by the type, and onBindViewHolder looks it up again from the
 * holder's own type. setItems only replaces the list and raises no change notification, so callers
 * dispatch updates themselves.
 */
package com.jaldatro.veon.sdk.onboarding.consents.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.model.ConsentViewModel;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class ConsentsAdapter extends RecyclerView.Adapter {
    private final List<Object> items = new ArrayList<>();
    private final SparseArray<AdapterDelegate> delegates;

    public ConsentsAdapter(SparseArray<AdapterDelegate> delegateArray) {
        delegates = Preconditions.checkNotNull(delegateArray, "delegateArray");
    }

    /**
     * A null or empty argument leaves the adapter with zero items.
     */
    public void setItems(List<ConsentViewModel> newItems) {
        items.clear();
        if (newItems != null && !newItems.isEmpty()) {
            items.addAll(newItems);
        }
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDelegateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDelegateViewHolder((BindingViewHolder<Object>) holder, position);
    }

    public BindingViewHolder<Object> createDelegateViewHolder(ViewGroup parent, int viewType) {
        // The lookup finds a delegate only if each delegate is stored under the same key its
        // getViewType returns; otherwise get yields null.
        return delegates.get(viewType).onCreateViewHolder(parent);
    }

    public void bindDelegateViewHolder(BindingViewHolder<Object> holder, int position) {
        // The whole list and the position are passed, so the delegate picks out its own item.
        delegates.get(holder.getItemViewType()).onBindViewHolder(items, position, holder);
    }

    @Override
    public int getItemViewType(int position) {
        // SparseArray keeps its keys sorted, so the lowest-keyed delegate that claims a position
        // wins when several could.
        int delegatesCount = delegates.size();
        for (int i = 0; i < delegatesCount; i++) {
            int key = delegates.keyAt(i);

            AdapterDelegate delegate = delegates.get(key);
            if (delegate.isForViewType(items, position)) {
                return delegate.getViewType();
            }
        }

        // Reached when no delegate accepts the item at this position.
        throw new IllegalStateException("No adapter delegate found");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
