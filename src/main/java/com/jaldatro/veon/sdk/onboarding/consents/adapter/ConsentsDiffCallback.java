/*
 * Tells DiffUtil how an old and a new list of consent view models differ, so the adapter gets
 * minimal updates. Rows are matched by label, and a matched row counts as changed only when one of
 * the compared fields differs. Both lists are checked for null when the callback is built.
 */
package com.jaldatro.veon.sdk.onboarding.consents.adapter;

import android.support.v7.util.DiffUtil;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.model.ConsentViewModel;

import java.util.List;

public final class ConsentsDiffCallback extends DiffUtil.Callback {

    private final List<ConsentViewModel> oldItems;
    private final List<ConsentViewModel> newItems;

    public ConsentsDiffCallback(List<ConsentViewModel> currentViewModelList,
                                List<ConsentViewModel> nextViewModelList) {
        oldItems = Preconditions.checkNotNull(currentViewModelList, "currentViewModelList");
        newItems = Preconditions.checkNotNull(nextViewModelList, "nextViewModelList");
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        ConsentViewModel oldItem = oldItems.get(oldPosition);
        ConsentViewModel newItem = newItems.get(newPosition);

        // Case is ignored, so "Veon" and "VEON" are the same row and a case-only relabel neither
        // moves nor inserts a row.
        return oldItem.getLabel().equalsIgnoreCase(newItem.getLabel());
    }

    /**
     * DiffUtil calls this only for pairs that areItemsTheSame accepted; returning false reports a
     * change for that row.
     */
    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        ConsentViewModel oldItem = oldItems.get(oldPosition);
        ConsentViewModel newItem = newItems.get(newPosition);

        // additionalInfo is not compared, so a change in only that field does not
        // rebind the row.
        return oldItem.getText().equals(newItem.getText()) &&
                oldItem.isUpdatable() == newItem.isUpdatable() &&
                oldItem.isAccepted() == newItem.isAccepted() &&
                oldItem.isVeon() == newItem.isVeon() &&
                oldItem.isAgreeToAll() == newItem.isAgreeToAll();
    }
}
