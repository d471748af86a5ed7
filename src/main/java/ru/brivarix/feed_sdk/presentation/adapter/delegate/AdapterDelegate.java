package ru.brivarix.feed_sdk.presentation.adapter.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import ru.brivarix.feed_sdk.presentation.model.FeedEvent;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.model.ItemListener;

/**
 * Renders one view kind of the feed. DelegateManager keeps one instance per view kind and sends it
 * every RecyclerView callback for holders of that kind.
 */
public abstract class AdapterDelegate
{
    // UI Listener single instance for adapter
    protected ItemListener itemListener;
    /**
     * These fields are copied in by DelegateManager only when the delegate is created. Later
     * changes on the manager do not reach this instance.
     */
    protected FeedEvent feedEvent;

    /**
     * Callback used in onCreateViewHolder(android.view.ViewGroup, int) to create a new viewHolder
     *
     * @return viewHolder for position
     */
    @NonNull
    protected abstract RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent);

    /**
     * Check items list if it satisfy adapter's position
     */
    protected abstract boolean isForPosition(@NonNull List<FeedItem> items, int position);

    /**
     * Callback used in onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder, int) to bind data to a viewHolder
     *
     * @param holder   viewHolder in position
     */
    protected abstract void bindViewHolder(@NonNull List<FeedItem> items, int position, @NonNull RecyclerView.ViewHolder holder);

    /**
     * Callback used in onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder, int, java.util.List)
     * to optimize binding data to view holder
     */
    protected void bindPayloads(@NonNull List<FeedItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads){

    }

    /**
     * callback used in onViewRecycled(android.support.v7.widget.RecyclerView.ViewHolder)
     */
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder)
    {
    }

    /**
     * Attach, detach and recycle hooks do nothing unless overridden. They are called only for
     * holders of this delegate's view kind.
     */
    protected void onViewAttached(@NonNull RecyclerView.ViewHolder holder)
    {
    }

    protected void onViewDetached(@NonNull RecyclerView.ViewHolder holder)
    {
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setFeedEvent(FeedEvent event) {
        this.feedEvent = event;
    }
}
