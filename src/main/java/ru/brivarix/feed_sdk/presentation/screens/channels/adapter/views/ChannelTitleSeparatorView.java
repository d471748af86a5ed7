/*
 * Adapter entry for a section heading in the channel list. The wrapped item must be a
 * SubscriptionToggleItem, and bind picks the heading text from its toggled flag.
 */
package ru.brivarix.feed_sdk.presentation.screens.channels.adapter.views;

import android.view.View;
import android.widget.TextView;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.SubscriptionToggleItem;

public class ChannelTitleSeparatorView extends AdapterItem<ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.AdapterItem> {

    public ChannelTitleSeparatorView(ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.AdapterItem adapterItem, ClickListener clickListener) {
        super(adapterItem, clickListener);
    }

    @Override
    public int getViewType() {
        return R.layout.item_channel_title_separator;
    }

    @Override
    public int getSpanCount() {
        return 310;
    }

    @Override
    public void bind(View v) {
        // The cast throws ClassCastException if the entry wraps any other item type.
        SubscriptionToggleItem adapterItem = (SubscriptionToggleItem) item;

        TextView titleView = (TextView) v.findViewById(R.id.title_view);
        // A toggled item shows the subscribed-channels heading and an untoggled one shows the
        // recommended heading; for example, isToggled() true selects
        // R.string.channel_list_view_subscribed.
        int titleRes = adapterItem.isToggled() ? R.string.channel_list_view_subscribed : R.string.channel_list_view_recommended;
        titleView.setText(v.getContext().getString(titleRes));
    }

}
