/*
 * Shared base class of the channel list's row items, extending FeedItem.
 */
package ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items;

import ru.brivarix.feed_sdk.presentation.model.FeedItem;

public abstract class AdapterItem extends FeedItem {
}
