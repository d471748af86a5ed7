/*
 * Adapter entry for one channel row. It binds the icon, title, short description and a follow
 * control, which is either a text button or a tick image depending on subscription state. The row
 * and both follow views share one debounced listener that reports this entry and the clicked
 * view's id to the adapter's click listener. For diffing, two entries count as the same kind only
 * when their wrapped items are equal. A change in subscription state alone yields a payload, so
 * bindWithPayloads can update just the follow controls instead of rebinding the row; a second
 * payload disables both follow views.
 */
package ru.brivarix.feed_sdk.presentation.screens.channels.adapter.views;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.ChannelItem;
import ru.brivarix.feed_sdk.presentation.widget.click.DebounceClickListener;
import ru.brivarix.feed_sdk.utils.image.ImageLoader;

public class ChannelListItemView extends AdapterItem<ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.AdapterItem> {

    /**
     * Selection flag held only on this entry; among the methods here, only getSelected reads it,
     * and bind and the payload updates ignore it.
     */
    private boolean selected;

    public ChannelListItemView(ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.AdapterItem adapterItem,
                               ClickListener clickListener) {
        super(adapterItem, clickListener);
    }

    @Override
    public int getViewType() {
        return R.layout.item_channel_list;
    }

    @Override
    public int getSpanCount() {
        return 305;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSameKind(AdapterItem<?> other) {
        // Narrows the base check by also requiring equal wrapped items, so rows whose items differ
        // are not treated as the same entry.
        return super.isSameKind(other) && getItem().equals(other.getItem());
    }

    @Override
    public Object getChangePayload(AdapterItem<?> other) {
        // A payload is produced only when both entries use the same layout, carry the same channel
        // id and differ in isSubscribed. For example, id "42" going from unsubscribed to
        // subscribed gives SUBSCRIPTION_CHANGED. Any other difference falls through to the base
        // class. The casts assume that every entry with this layout wraps a ChannelItem.
        if (getViewType() == other.getViewType()) {
            ChannelItem myChannel = (ChannelItem) item;
            ChannelItem otherChannel = (ChannelItem) other.getItem();
            if (TextUtils.equals(myChannel.getId(), otherChannel.getId())) {
                if (myChannel.isSubscribed() != otherChannel.isSubscribed()) {
                    return Payload.SUBSCRIPTION_CHANGED;
                }
            }
        }
        return super.getChangePayload(other);
    }

    @Override
    public void bind(View view) {
        ChannelItem channelItem = (ChannelItem) item;
        ImageView iconView = (ImageView) view.findViewById(R.id.channel_icon_view);
        TextView titleView = (TextView) view.findViewById(R.id.channel_title_view);
        TextView shortDescriptionView = (TextView) view.findViewById(R.id.channel_short_description_view);
        TextView followView = (TextView) view.findViewById(R.id.channel_follow_view);
        ImageView followTickView = (ImageView) view.findViewById(R.id.channel_follow_tick_view);

        ImageLoader.loadImage(iconView, channelItem.getIcon(), channelItem.getTitle());
        titleView.setText(channelItem.getTitle());
        shortDescriptionView.setText(channelItem.getShortDescription());

        View parent = (View) followView.getParent();

        // One listener instance serves the row and both follow views. The debounce delay comes
        // from an integer resource, and each click forwards the clicked view's id, which is how
        // the receiver tells a row tap from a follow tap.
        DebounceClickListener listener = new DebounceClickListener(view.getResources().getInteger(R.integer.follow_button_click_delay)) {
            @Override
            public void onDebouncedClick(View v) {
                getClickListener().onClick(ChannelListItemView.this, v.getId());
            }
        };

        // The listener is cleared, then set; a recycled row view gets the listener built for the
        // current item on every bind.
        view.setOnClickListener(null);
        view.setOnClickListener(listener);

        // When the subscription can't be edited, both follow views are hidden and their listeners
        // and the touch delegate are cleared.
        if (!channelItem.isEditableSubscription()) {
            followView.setVisibility(View.GONE);
            followTickView.setVisibility(View.GONE);
            parent.setTouchDelegate(null);
            followTickView.setOnClickListener(null);
            followView.setOnClickListener(null);
        } else {
            // Enlarge the touch area of the follow button
            Rect rect = followTouchArea(followView);

            // Exactly one of the two follow views is made visible and enabled, and that same view
            // is the touch delegate target. Subscribed rows show the tick; unsubscribed rows show
            // the follow button.
            if (channelItem.isSubscribed()) {
                followView.setVisibility(View.GONE);
                followTickView.setVisibility(View.VISIBLE);
                parent.setTouchDelegate(new TouchDelegate(rect, followTickView));
                followTickView.setEnabled(true);
                followView.setEnabled(false);
            } else {
                followView.setVisibility(View.VISIBLE);
                followTickView.setVisibility(View.GONE);
                parent.setTouchDelegate(new TouchDelegate(rect, followView));
                followTickView.setEnabled(false);
                followView.setEnabled(true);
            }

            // Both views get the listener regardless of state; the hidden one is also disabled, so
            // it does not perform clicks.
            followTickView.setOnClickListener(null);
            followView.setOnClickListener(null);
            followTickView.setOnClickListener(listener);
            followView.setOnClickListener(listener);
        }
    }

    @Override
    public void bindWithPayloads(View view, List<Object> payloads) {
        // Payloads are applied in list order. An empty list leaves the view untouched, and objects
        // that are not a Payload are ignored.
        if (!payloads.isEmpty()) {
            for (Object o : payloads) {
                if (o instanceof Payload) {
                    Payload payload = (Payload) o;
                    if (payload == Payload.SUBSCRIPTION_CHANGED) {
                        ChannelItem channelItem = (ChannelItem) item;
                        TextView followView = (TextView) view.findViewById(R.id.channel_follow_view);
                        ImageView followTickView = (ImageView) view.findViewById(R.id.channel_follow_tick_view);
                        if (channelItem != null) {
                            // Same visibility, enabled and touch delegate rules as bind.
                            Rect rect = followTouchArea(followView);
                            if (channelItem.isSubscribed()) {
                                followView.setVisibility(View.GONE);
                                followTickView.setVisibility(View.VISIBLE);
                                followTickView.setEnabled(true);
                                followView.setEnabled(false);
                            } else {
                                followView.setVisibility(View.VISIBLE);
                                followTickView.setVisibility(View.GONE);
                                followTickView.setEnabled(false);
                                followView.setEnabled(true);
                            }
                            ((View) followView.getParent()).setTouchDelegate(new TouchDelegate(rect,
                                    channelItem.isSubscribed() ? followTickView : followView));

                            // A new debounced listener, built the same way as in bind, replaces
                            // the listeners on the row and on both follow views.
                            DebounceClickListener listener = new DebounceClickListener(view.getResources().getInteger(R.integer.follow_button_click_delay)) {
                                @Override
                                public void onDebouncedClick(View v) {
                                    getClickListener().onClick(ChannelListItemView.this, v.getId());
                                }
                            };

                            view.setOnClickListener(null);
                            followTickView.setOnClickListener(null);
                            followView.setOnClickListener(null);

                            view.setOnClickListener(listener);
                            followTickView.setOnClickListener(listener);
                            followView.setOnClickListener(listener);
                        }
                    } else if (payload == Payload.TOGGLE_SUBSCRIPTION_BUTTON) {
                        // Disables both follow views but leaves visibility and the touch delegate
                        // as they are. Neither view reacts to clicks until a later bind or
                        // SUBSCRIPTION_CHANGED payload enables one again.
                        ChannelItem channelItem = (ChannelItem) item;
                        TextView followView = (TextView) view.findViewById(R.id.channel_follow_view);
                        ImageView followTickView = (ImageView) view.findViewById(R.id.channel_follow_tick_view);
                        if (channelItem != null) {
                            followView.setEnabled(false);
                            followTickView.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Partial-update markers carried in the adapter's payload list; getChangePayload in this class
     * produces only SUBSCRIPTION_CHANGED.
     */
    public enum Payload {
        SUBSCRIPTION_CHANGED,
        TOGGLE_SUBSCRIPTION_BUTTON
    }

    /**
     * The follow view's hit rect, in the parent's coordinates (which is what a TouchDelegate set on
     * that parent expects), grown by 100 px on each side: a 40×40 button becomes a 240×240 touch
     * area. It is read from the follow view even when the tick view is the target.
     */
    private static Rect followTouchArea(View followView) {
        // getHitRect reads the view's current layout bounds. Before the first layout pass these
        // are all zero, so the result is a 200×200 area around the parent's origin.
        Rect rect = new Rect();
        followView.getHitRect(rect);
        rect.top -= 100;
        rect.left -= 100;
        rect.bottom += 100;
        rect.right += 100;
        return rect;
    }
}
