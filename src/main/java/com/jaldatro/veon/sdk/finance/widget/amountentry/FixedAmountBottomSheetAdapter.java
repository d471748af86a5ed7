/*
 * RecyclerView adapter that shows each fixed amount as a text row and highlights the item that
 * equals the selected one. Tapping a row selects its item, stores the item in the view's tag, and
 * then calls the listener given at construction, which reads that tag.
 */
package com.jaldatro.veon.sdk.finance.widget.amountentry;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.models.FixedMoneyAmountRestriction;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple Adapter to populate {@link FixedAmountBottomSheet} with items
 */

public class FixedAmountBottomSheetAdapter extends RecyclerView.Adapter<FixedAmountBottomSheetAdapter.ViewHolder> {
    private final List<FixedMoneyAmountRestriction> mItems = new ArrayList<>();

    /**
     * Updated on every onCreateViewHolder and used by onBindViewHolder to format amounts.
     */
    private Context mContext;
    /**
     * Compared with equals, so an equal item in a newly supplied list still shows as selected;
     * null means no row is highlighted.
     */
    private FixedMoneyAmountRestriction mSelectedItem;
    private final View.OnClickListener mListener;

    public FixedAmountBottomSheetAdapter(View.OnClickListener onClickListener) {
        // The listener is required and receives each tapped row view.
        mListener = Preconditions.checkNotBlank(onClickListener, "onClickListener");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bottom_sheet_item, parent, false);

        mContext = view.getContext();
        // The ViewHolder takes a TextView, so the root of bottom_sheet_item is used as one.
        return new ViewHolder(Nullables.cast(view));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FixedMoneyAmountRestriction amountRestriction = mItems.get(position);

        holder.mTextView.setText(FixedAmountFormatter.format(mContext, amountRestriction));
        if (amountRestriction.equals(mSelectedItem)) {
            // Replaces the stored selection with the list's own equal instance.
            mSelectedItem = amountRestriction;
            holder.mTextView.setSelected(true);
        } else {
            holder.mTextView.setSelected(false);
        }

        // A new listener is set on every bind, so it captures the item of the row's current
        // position.
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectItem redraws all rows with this item highlighted; the tag is set just
                // before the listener runs, because the listener reads it.
                selectItem(amountRestriction);
                view.setTag(amountRestriction);
                mListener.onClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Copies the given items into the adapter's own list; the selection is kept and still applies
     * to any equal item in the new list.
     */
    void update(List<FixedMoneyAmountRestriction> fixedMoneyAmounts) {
        mItems.clear();
        mItems.addAll(fixedMoneyAmounts);
        notifyDataSetChanged();
    }

    void selectItem(FixedMoneyAmountRestriction item) {
        mSelectedItem = item;
        // Every row is redrawn, because the previous highlight could be on any of them.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        ViewHolder(TextView view) {
            super(view);
            mTextView = view;
        }
    }
}
