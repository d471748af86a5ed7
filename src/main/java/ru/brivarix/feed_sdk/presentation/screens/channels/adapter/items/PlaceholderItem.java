package ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items;

public class PlaceholderItem extends AdapterItem {

    /**
     * Kept distinct from ChannelItem (305) and SubscriptionToggleItem (310).
     */
    @Override
    public int getViewKind() {
        return 300;
    }
}
