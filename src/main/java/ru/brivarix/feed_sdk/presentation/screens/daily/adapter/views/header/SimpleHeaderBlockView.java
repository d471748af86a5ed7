/*
 * Renders a channel header row in an adapter list. Text and background colors are resolved once
 * from the offer item at construction, and a full bind fills the title, the formatted subscriber
 * count and a subscribe/subscribed button pair. Partial updates split into two steps:
 * getChangePayload returns SUBSCRIPTION_CHANGED when an incoming item with the same layout differs
 * in subscription state, and bindWithPayloads then swaps the buttons, refreshes the count and
 * re-enables them. The subscribeEnabled flag is shared between full binds and the
 * TOGGLE_SUBSCRIPTION_BUTTON payload. Both buttons report clicks to the item's click listener
 * together with the clicked view id.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.header;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.utils.ColorUtils;
import ru.brivarix.feed_sdk.utils.DrawableUtils;
import ru.brivarix.feed_sdk.utils.SubscriberFormatter;
import ru.brivarix.feed_sdk.utils.ViewUtils;

public class SimpleHeaderBlockView extends AdapterItem<BaseItem> {

    /**
     * Both colors are final and parsed in the constructor, so bind never re-parses them; showing
     * different colors takes a new instance of this class.
     */
    private final int backgroundColor;
    private final int textColor;
    /**
     * This is the same object as the item passed to super, cast once, so the constructor throws
     * ClassCastException for any item that is not a BaseOfferItem.
     */
    private final BaseOfferItem offerItem;

    /**
     * Starts true and is applied to both buttons on every full bind and on
     * TOGGLE_SUBSCRIPTION_BUTTON; a SUBSCRIPTION_CHANGED payload enables the buttons regardless of
     * this flag.
     */
    private boolean subscribeEnabled = true;

    public SimpleHeaderBlockView(BaseItem item, ClickListener<BaseItem> clickListener) {
        super(item, clickListener);

        offerItem = ((BaseOfferItem) item);
        this.textColor = ColorUtils.parseTextColor(offerItem.getTextColor(), false);
        this.backgroundColor = ColorUtils.parseBackgroundColor(offerItem.getBgColor());
    }

    @Override
    public int getViewType() {
        return R.layout.item_daily_block_header;
    }

    @Override
    public void bind(View view) {
        View backgroundLayout = view.findViewById(R.id.layout_background);
        TextView channelTitle = view.findViewById(R.id.view_channel_title);
        TextView channelSubtitle = view.findViewById(R.id.view_channel_subscribers);

        RelativeLayout subscribeBlock = view.findViewById(R.id.layout_subscribe_block);
        TextView subscribeButton = view.findViewById(R.id.text_btn_subscribe);
        TextView subscribedButton = view.findViewById(R.id.text_btn_unsubscribe);

        backgroundLayout.setBackgroundColor(backgroundColor);

        channelTitle.setText(offerItem.getChannelTitle());
        channelTitle.setTextColor(textColor);

        long subscribersCount = offerItem.getChannelViewModel().getSubscribersCount();
        channelSubtitle.setText(SubscriberFormatter.formatCount(view.getContext(), subscribersCount));
        channelSubtitle.setTextColor(textColor);

        boolean isSubscribed = offerItem.getChannelViewModel().isSubscribed();

        // When the subscription cannot be edited, the whole block is hidden, but click listeners
        // are still attached further down.
        if (!offerItem.getChannelViewModel().isEditableSubscription()) {
            subscribeBlock.setVisibility(View.GONE);
        } else {
            subscribeBlock.setVisibility(View.VISIBLE);
            subscribeButton.setEnabled(subscribeEnabled);
            subscribedButton.setEnabled(subscribeEnabled);

            // INVISIBLE rather than GONE keeps the hidden button's space in the layout, so the row
            // does not reflow when the state flips.
            subscribeButton.setVisibility(isSubscribed ? View.INVISIBLE : View.VISIBLE);
            subscribedButton.setVisibility(isSubscribed ? View.VISIBLE : View.INVISIBLE);

            styleSubscribeButton(subscribeButton);
            styleSubscribedButton(subscribedButton);
        }

        // Listeners are set again on each bind because a recycled View may still hold a listener
        // that reports an earlier block.
        setButtonClickListeners(subscribeButton, subscribedButton);

    }

    @Override
    public void bindWithPayloads(View view, List<Object> payloads) {
        // An empty payload list changes nothing here.
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                if (payload instanceof Payload) {
                    Payload buttonPayload = (Payload) payload;
                    TextView subscribeButton = view.findViewById(R.id.text_btn_subscribe);
                    TextView subscribedButton = view.findViewById(R.id.text_btn_unsubscribe);

                    // Reads the current subscription state and count from the item, then enables
                    // both buttons unconditionally, ignoring subscribeEnabled.
                    if (buttonPayload == Payload.SUBSCRIPTION_CHANGED) {
                        TextView subscribersCount = view.findViewById(R.id.view_channel_subscribers);

                        boolean isSubscribed = ((BaseOfferItem) getItem()).getChannelViewModel().isSubscribed();

                        subscribeButton.setVisibility(isSubscribed ? View.INVISIBLE : View.VISIBLE);
                        subscribedButton.setVisibility(isSubscribed ? View.VISIBLE : View.INVISIBLE);

                        subscribersCount.setText(SubscriberFormatter
                                .formatCount(view.getContext(), offerItem.getChannelViewModel().getSubscribersCount()));

                        subscribeButton.setEnabled(true);
                        subscribedButton.setEnabled(true);
                    } else if (buttonPayload == Payload.TOGGLE_SUBSCRIPTION_BUTTON) {
                        subscribeButton.setEnabled(subscribeEnabled);
                        subscribedButton.setEnabled(subscribeEnabled);
                    }

                    // Runs once per Payload in the list, and each call replaces the previous
                    // listener rather than adding to it.
                    setButtonClickListeners(subscribeButton, subscribedButton);
                }
            }
        }
    }

    @Override
    public Object getChangePayload(AdapterItem<?> item) {
        // The layout ids must match before the cast below. For example, old subscribed=false and
        // new subscribed=true gives SUBSCRIPTION_CHANGED, while any other difference falls through
        // to the base payload.
        if (getViewType() == item.getViewType()) {
            BaseOfferItem newChannel = ((BaseOfferItem) item.getItem());
            if (offerItem.getChannelViewModel().isSubscribed() != newChannel.getChannelViewModel().isSubscribed()) {
                return SimpleHeaderBlockView.Payload.SUBSCRIPTION_CHANGED;
            }
        }
        return super.getChangePayload(item);
    }

    @Override
    public int getSpanCount() {
        return 500;
    }

    public boolean isSubscribeEnabled() {
        return subscribeEnabled;
    }

    /**
     * Changes only the flag; the views pick it up on the next full bind or
     * TOGGLE_SUBSCRIPTION_BUTTON payload.
     */
    @SuppressWarnings("unused")
    public void setSubscribeEnabled(boolean subscribeEnabled) {
        this.subscribeEnabled = subscribeEnabled;
    }

    /**
     * Called only when the block is editable. The label and its background drawable are both
     * tinted with the item's text color.
     */
    private void styleSubscribeButton(TextView button) {
        button.setTextColor(textColor);
        Drawable ripple = DrawableUtils.createButtonBackground(button.getContext(),
                R.drawable.bg_text_button_without_ripple,
                textColor,
                R.integer.hover_default_transparency_percents,
                R.dimen.size_1,
                false);
        button.setBackground(ripple);
    }

    private void styleSubscribedButton(TextView button) {
        button.setText(R.string.subscribed);
        button.setTextColor(textColor);
        // The 6dp gap between the tick icon and the label is converted to pixels for the screen
        // density.
        button.setCompoundDrawablePadding((int) ViewUtils.dpToPx(button.getContext(), 6.0F));
        // The tick icon is tinted to the text color and placed as the left compound drawable.
        Drawable send = DrawableUtils.getTintedDrawable(button.getContext(),
                R.drawable.ic_tick_white,
                textColor);
        button.setCompoundDrawablesWithIntrinsicBounds(send, null, null, null);
    }

    /**
     * One listener is shared by all the given views; it passes this block and the clicked view's
     * id, so the receiver tells subscribe from unsubscribe by id.
     */
    private void setButtonClickListeners(View... views) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleHeaderBlockView.this.getClickListener().onClick(SimpleHeaderBlockView.this, v.getId());
            }
        };

        for (View v : views) {
            v.setOnClickListener(null);      // чтобы 2 раза не повесить
            v.setOnClickListener(listener);
        }
    }

    /**
     * Only SUBSCRIPTION_CHANGED is produced in this class, by getChangePayload;
     * TOGGLE_SUBSCRIPTION_BUTTON only re-applies subscribeEnabled.
     */
    public enum Payload {
        SUBSCRIPTION_CHANGED, TOGGLE_SUBSCRIPTION_BUTTON
    }
}
