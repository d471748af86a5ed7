/*
 * Builds the parts of the contact search list: a FriendsDividerDecoration from the given drawable
 * and height, and a ContactSearchAdapter around an adapter that is also its own
 * SearchResultsSource.
 */
package com.solvarel.mgm.invite.sms.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

import com.solrevik.button.stories.friends.widgets.decorations.FriendsDividerDecoration;
import com.jaldatro.veon.R;

/**
 * Implementation of a factory producing {@link ContactSearchAdapter ad adapter}
 * and a {@link FriendsDividerDecoration divider decoration}. */
public class ContactSearchAdapterFactoryImpl implements ContactSearchAdapterFactory {

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(final Context context, final Drawable divider, final int dividerHeight) {
        return new FriendsDividerDecoration(context, divider, dividerHeight);
    }

    @Override
    public <T extends RecyclerView.Adapter & SearchResultsSource> RecyclerView.Adapter createSearchAdapter(final T adapter) {
        // The bound on T requires one object to be both the adapter and the results source, so it
        // is passed twice; the header title is fixed to the frequently-contacted string.
        return new ContactSearchAdapter(adapter, adapter, R.string.frequently_contacted);
    }
}
