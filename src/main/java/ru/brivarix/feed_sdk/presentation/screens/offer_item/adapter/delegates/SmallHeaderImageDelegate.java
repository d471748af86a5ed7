/*
 * Inflates a fixed small-header image layout for view kind 190 entries. The entry's data is never
 * read, so every row of this kind looks the same as the inflated layout.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;

public class SmallHeaderImageDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 190;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new SmallHeaderImageViewHolder(parent, R.layout.item_offer_details_small_header_image);
    }

    /**
     * Nothing here depends on the item, so a recycled holder needs no reset.
     */
    @Override
    public void bindViewHolder(List<FeedItem> dataList, int position, RecyclerView.ViewHolder hold) {
    }

    /**
     * Keeps no view references and adds nothing beyond the base constructor that takes the parent
     * and layout id.
     */
    static class SmallHeaderImageViewHolder extends ViewHolder {

        SmallHeaderImageViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
        }
    }
}
