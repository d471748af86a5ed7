/*
 * Supplies a decorative divider row for an offer details list. It claims any item whose view kind
 * is 131, creates a holder from the white divider layout, and binds nothing, so the row looks the
 * same whatever item it stands for.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;

public class DividerItemDelegate extends AdapterDelegate{
    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        // Only the view kind is read. The item's other data is never used by this delegate.
        return items.get(position).getViewKind() == 131;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new DividerViewHolder(parent, R.layout.item_offer_details_divider_white);
    }

    @Override
    public void bindViewHolder(List<FeedItem> items, int position, RecyclerView.ViewHolder holder) {
        // do nothing
    }

    /**
     * Adds no views or behaviour of its own and passes the parent and layout id to the shared
     * ViewHolder base.
     */
    static class DividerViewHolder extends ViewHolder {
        DividerViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }
    }
}
