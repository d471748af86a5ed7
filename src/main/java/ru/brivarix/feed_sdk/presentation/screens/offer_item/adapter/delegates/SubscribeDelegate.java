/*
 * Renders view kind 192 entries, each a SubscribeItem, as a channel subscription block: title,
 * icon, subscriber count, optional subscription text, and a subscribe and an unsubscribe button
 * that take turns by visibility. bindViewHolder draws the full state, while bindPayloads applies
 * partial updates for a subscription change or a button toggle without a full rebind. Both buttons
 * share one click listener that passes the entry at the holder's current position and the tapped
 * view's id to itemListener, so the receiver tells subscribe from unsubscribe by that id.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.SubscribeItem;
import ru.brivarix.feed_sdk.utils.DrawableUtils;
import ru.brivarix.feed_sdk.utils.SubscriberFormatter;
import ru.brivarix.feed_sdk.utils.ViewUtils;
import ru.brivarix.feed_sdk.utils.image.ImageLoader;

public class SubscribeDelegate extends AdapterDelegate {

    static class SubscribeViewHolder extends ViewHolder {

        /**
         * unsubscribeButton shows the subscribed state with a tick; only one of the two buttons is
         * visible at a time on an enabled item.
         */
        TextView subscribersView, subscribeButton, unsubscribeButton, channelTitleView, subscriptionTextView;
        RelativeLayout subscribeBlock;
        ImageView channelIconView;

        SubscribeViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            subscribersView = (TextView) itemView.findViewById(R.id.text_channel_subscribers);
            subscribeBlock = (RelativeLayout) itemView.findViewById(R.id.layout_subscribe_block);
            subscribeButton = (TextView) itemView.findViewById(R.id.text_btn_subscribe);
            unsubscribeButton = (TextView) itemView.findViewById(R.id.text_btn_unsubscribe);
            channelTitleView = (TextView) itemView.findViewById(R.id.text_channel_title);
            subscriptionTextView = (TextView) itemView.findViewById(R.id.channel_subscription_text);
            channelIconView = (ImageView) itemView.findViewById(R.id.image_channel_icon);
        }
    }

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 192;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new SubscribeViewHolder(parent, R.layout.item_offer_details_subscribe);
    }

    @Override
    public void bindViewHolder(final List<FeedItem> list, int position, RecyclerView.ViewHolder hold) {
        final SubscribeViewHolder holder = (SubscribeViewHolder) hold;
        final SubscribeItem item = (SubscribeItem) list.get(position);
        holder.channelTitleView.setText(item.getSubscribeTitle());
        ImageLoader.loadImage(holder.channelIconView, item.getButtonTitle(), item.getSubscribeTitle());
        boolean isSubscribed = item.isSubscribed();
        // The subscribe button's background and text color come from fixed resources (primary
        // color and black) and do not depend on the item.
        applySubscribeBackground(holder.itemView, holder.subscribeButton);
        applySubscribedTextColor(holder.itemView, holder.subscribeButton);
        // The count text comes from the item's timestamp value, formatted by SubscriberFormatter
        // with the view's context.
        holder.subscribersView.setText(SubscriberFormatter.formatCount(holder.itemView.getContext(), item.getTimestamp()));

        // Null or empty subtitle hides the subscription text view.
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            holder.subscriptionTextView.setVisibility(View.VISIBLE);
            holder.subscriptionTextView.setText(item.getSubtitle());
        } else {
            holder.subscriptionTextView.setVisibility(View.GONE);
        }
        // A disabled item hides the whole subscribe block and the count, and its button states are
        // not set here; only an enabled item gets the visibility swap, label and tick below.
        if (!item.isEnabled()) {
            holder.subscribeBlock.setVisibility(View.GONE);
            holder.subscribersView.setVisibility(View.GONE);
        } else {
            holder.subscribeBlock.setVisibility(View.VISIBLE);
            holder.subscribersView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden button's space, so swapping the two does
            // not change the room the pair takes in the layout.
            holder.subscribeButton.setVisibility(isSubscribed ? View.INVISIBLE : View.VISIBLE);
            holder.unsubscribeButton.setVisibility(isSubscribed ? View.VISIBLE : View.INVISIBLE);
            holder.unsubscribeButton.setText(R.string.subscribed);
            // The 6 dp gap between label and tick is converted to pixels with the screen density
            // and truncated to int; at density 3 that is 18 px.
            holder.unsubscribeButton.setCompoundDrawablePadding((int) ViewUtils.dpToPx(holder.itemView.getContext(), 6.0F));
            // The white tick drawable is tinted black and placed at the right end of the
            // unsubscribe button.
            Drawable drawable = DrawableUtils
                    .tintDrawable(holder.itemView.getContext(), R.drawable.ic_tick_white, ContextCompat.getColor(holder.itemView.getContext(), R.color.sdk_black));
            holder.unsubscribeButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the row is being removed and the tap is ignored; otherwise the
                // entry is read at its current position.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemListener.onItemClick(list.get(holder.getAdapterPosition()), v.getId());
                }
            }
        };
        holder.subscribeButton.setOnClickListener(listener);
        holder.unsubscribeButton.setOnClickListener(listener);
    }

    @Override
    public void bindPayloads(List<FeedItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        SubscribeViewHolder viewHolder = (SubscribeViewHolder) holder;
        SubscribeItem item = (SubscribeItem) items.get(position);

        for (Object obj : payloads) {
            if (obj instanceof SubscribeItem.Payload) {
                SubscribeItem.Payload payload = (SubscribeItem.Payload) obj;
                // A subscription change swaps the two buttons, refreshes the count from the item
                // and turns both buttons back on.
                if (payload == SubscribeItem.Payload.SUBSCRIPTION_CHANGED) {
                    boolean isSubscribed = item.isSubscribed();
                    viewHolder.subscribeButton.setVisibility(isSubscribed ? View.INVISIBLE : View.VISIBLE);
                    viewHolder.unsubscribeButton.setVisibility(isSubscribed ? View.VISIBLE : View.INVISIBLE);
                    viewHolder.subscribersView.setText(SubscriberFormatter.formatCount(viewHolder.itemView.getContext(), item.getTimestamp()));
                    viewHolder.subscribeButton.setEnabled(true);
                    viewHolder.unsubscribeButton.setEnabled(true);
                } else if (payload == SubscribeItem.Payload.TOGGLE_SUBSCRIPTION_BUTTON) {
                    viewHolder.subscribeButton.setEnabled(item.isToggled());
                    viewHolder.unsubscribeButton.setEnabled(item.isToggled());
                }
            }
        }
    }

    /**
     * The second parameter receives the subscribe button from bindViewHolder, which gets the black
     * color resource as its text color.
     */
    private void applySubscribedTextColor(View view, TextView subscribeBlock) {
        subscribeBlock.setTextColor(ContextCompat.getColor(view.getContext(), R.color.sdk_black));
    }

    /**
     * Builds the collapsed button background from the primary color with the default transparency;
     * ResourcesCompat.getColor with a null theme resolves the color without any theme.
     */
    private void applySubscribeBackground(View view, View subscribeButton) {
        Resources res = view.getResources();
        int color = ResourcesCompat.getColor(res, R.color.colorPrimary, null);
        Drawable drawable = DrawableUtils.createBackground(view.getContext(), R.drawable.bg_text_button_without_ripple, color,
                R.integer.hover_default_transparency_percents, R.dimen.stroke_width, false);
        subscribeButton.setBackground(drawable);
    }
}
