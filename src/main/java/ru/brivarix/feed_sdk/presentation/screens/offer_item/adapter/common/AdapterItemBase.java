/*
 * Common base type that every offer detail list item extends.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common;

import ru.brivarix.feed_sdk.presentation.model.FeedItem;

public abstract class AdapterItemBase extends FeedItem{
}
