package com.solvarel.mgm.invite.sms.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

/**
 * Representation of a factory producing {@link ContactSearchAdapter ad adapter}
 * and a {@link FriendsDividerDecoration divider decoration}.
 */
public interface ContactSearchAdapterFactory {
    /**
     * Builds the list divider and the adapter wrapper. createSearchAdapter needs one object that
     * is both an adapter and a SearchResultsSource.
     */
    RecyclerView.ItemDecoration createItemDecoration(final Context context, final Drawable divider, final int dividerHeight);
    <T extends RecyclerView.Adapter & SearchResultsSource> RecyclerView.Adapter createSearchAdapter(T adapter);
}
