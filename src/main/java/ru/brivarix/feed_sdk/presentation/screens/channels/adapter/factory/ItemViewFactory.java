/*
 * Maps each channel-screen item to the row view that renders it, choosing by the item's runtime
 * class. Each view is built from the same item and click listener passed in.
 */
package ru.brivarix.feed_sdk.presentation.screens.channels.adapter.factory;

import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.model.ItemMeta;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.AdapterItem;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.ChannelItem;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.PlaceholderItem;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.SubscriptionToggleItem;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.views.ChannelDividerView;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.views.ChannelListItemView;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.views.ChannelTitleSeparatorView;

public class ItemViewFactory implements ItemCreator<AdapterItem> {
    @Override
    public ru.brivarix.feed_sdk.presentation.model.AdapterItem<AdapterItem> createItem(AdapterItem adapterItem, ClickListener clickListener, ItemMeta itemMeta) {
        // The three shown item classes are siblings, so each matches exactly one branch. A
        // ChannelItem becomes a ChannelListItemView, the type that ChannelsAdapter casts rows to.
        if (adapterItem instanceof ChannelItem) {
            return new ChannelListItemView(adapterItem, clickListener);
        } else if (adapterItem instanceof SubscriptionToggleItem) {
            return new ChannelTitleSeparatorView(adapterItem, clickListener);
        } else if (adapterItem instanceof PlaceholderItem) {
            return new ChannelDividerView(adapterItem, clickListener);
        } else {
            return null;
        }
    }
}
