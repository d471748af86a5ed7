/*
 * Supplies the only row type for LinesBottomSheetAdapter: it inflates the row layout into a
 * PhoneLineViewHolder that shares one click listener, and binds items by position.
 */
package com.jaldatro.veon.sdk.finance.widget.sheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.widget.models.SelectableLine;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

final class LinesBottomSheetAdapterDelegate implements AdapterDelegate<SelectableLine> {
    private final View.OnClickListener mListener;

    LinesBottomSheetAdapterDelegate(final View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public BindingViewHolder<SelectableLine> onCreateViewHolder(final ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        final View inflate = inflater
                .inflate(R.layout.widget_selfcare_topup_lines_bottom_sheet_item, parent, false);

        return new PhoneLineViewHolder(inflate, mListener);
    }

    @Override
    public int getViewType() {
        // Only one row type exists, so every non-null item maps to 0.
        return 0;
    }

    @Override
    public void onBindViewHolder(final List<SelectableLine> items,
                                 final int position,
                                 final BindingViewHolder<SelectableLine> holder) {
        holder.bind(items.get(position));
    }

    @Override
    public boolean isForViewType(final List<SelectableLine> items, final int position) {
        // Any non-null item qualifies; a null item makes the adapter throw in getItemViewType.
        return items.get(position) != null;
    }
}
