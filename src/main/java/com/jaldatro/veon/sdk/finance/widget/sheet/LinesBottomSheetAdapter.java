/*
 * RecyclerView adapter for the sheet's lines that keeps its own copy of the list and tracks one
 * selected line. update() replaces the contents and remembers a line that arrives already
 * selected. setSelected() clears that line and marks the tapped one, changing the shared
 * SelectableLine objects themselves. Both calls redraw the whole list, and view creation and
 * binding are handed to the single delegate.
 */
package com.jaldatro.veon.sdk.finance.widget.sheet;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.finance.widget.models.SelectableLine;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LinesBottomSheetAdapter extends RecyclerView.Adapter<BindingViewHolder<SelectableLine>> {

    private final LinesBottomSheetAdapterDelegate mAdapterDelegate;
    private final List<SelectableLine> mItemsList = new ArrayList<>();

    private SelectableLine mLastSelectedItem;

    LinesBottomSheetAdapter(final LinesBottomSheetAdapterDelegate adapterDelegate) {
        mAdapterDelegate = Preconditions.checkNotBlank(adapterDelegate, "adapterDelegate");
    }

    @Override
    public BindingViewHolder<SelectableLine> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return mAdapterDelegate.onCreateViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BindingViewHolder<SelectableLine> holder, final int position) {
        final PhoneLineViewHolder phoneLineViewHolder = Nullables.cast(holder);
        mAdapterDelegate.onBindViewHolder(mItemsList, position, phoneLineViewHolder);
    }

    @Override
    public int getItemViewType(final int position) {
        // A null entry at this position has no delegate and throws IllegalArgumentException.
        if (!mAdapterDelegate.isForViewType(mItemsList, position)) {
            throw new IllegalArgumentException("No adapter delegate found");
        }

        return mAdapterDelegate.getViewType();
    }

    @Override
    public int getItemCount() {
        return mItemsList.size();
    }

    public void update(final List<SelectableLine> items) {
        // When several incoming lines are selected the last one wins; if none is, the previous
        // reference is kept.
        for (final SelectableLine line : items) {
            if (line.isSelected()) {
                mLastSelectedItem = line;
            }
        }

        mItemsList.clear();
        mItemsList.addAll(items);

        notifyDataSetChanged();
    }

    public void setSelected(final SelectableLine selectedLine) {
        if (mLastSelectedItem != null) {
            // Example: with A selected, a tap on B sets A to unselected and B to selected, and B
            // is remembered for the next tap.
            mLastSelectedItem.setSelected(false);
        }

        selectedLine.setSelected(true);
        mLastSelectedItem = selectedLine;

        notifyDataSetChanged();
    }
}
