package ru.brivarix.feed_sdk.presentation.adapter.base.delegate;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import ru.brivarix.feed_sdk.presentation.model.FeedItem;

/**
 * An adapter of feed items that a computed diff is dispatched to: the new items are set first,
 * then the updates are applied.
 */
public abstract class FeedItemAdapter extends RecyclerView.Adapter {

    public abstract void setItems(List<FeedItem> items);
}
