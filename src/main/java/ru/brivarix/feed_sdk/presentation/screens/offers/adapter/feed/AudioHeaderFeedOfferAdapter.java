/*
 * Audio binder for view kind 370 that inflates a layout with a header. It runs the full inherited
 * header-style bind first and then binds the channel into the header.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class AudioHeaderFeedOfferAdapter extends AudioFeedOfferAdapter {
    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        // Replaces the parent's 375 check, so each instance claims only kind 370.
        return items.get(position).getViewKind() == 370;
    }

    @Override
    protected int getLayoutId() {
        return R2.layout.item_offer_list_feed_with_audio_header;
    }

    @Override
    public void bindViewHolder(List<FeedItem> items, int position, RecyclerView.ViewHolder holder) {
        super.bindViewHolder(items, position, holder);
        BaseOfferItem baseOfferItem = (BaseOfferItem) items.get(position);
        // Called after super, so the channel is bound on top of the finished audio row; the item
        // and holder casts must succeed.
        bindChannel((OfferViewHolder) holder, baseOfferItem);
    }
}
