/*
 * Adapter entry for a divider row in the channel list. It wraps a channel list item, inflates the
 * divider layout and reports a fixed span count. Its bind does nothing, since the layout shows no
 * item data.
 */
package ru.brivarix.feed_sdk.presentation.screens.channels.adapter.views;

import android.view.View;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;

public class ChannelDividerView extends AdapterItem<ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.AdapterItem> {

    public ChannelDividerView(ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.AdapterItem adapterItem, ClickListener clickListener) {
        super(adapterItem, clickListener);
    }

    @Override
    public int getViewType() {
        return R.layout.item_channel_list_divider;
    }

    @Override
    public int getSpanCount() {
        return 300;
    }

    @Override
    public void bind(View v) {

    }

}
