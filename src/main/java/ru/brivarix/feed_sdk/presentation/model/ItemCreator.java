/*
 * Builds an AdapterItem from a source value, a click listener and metadata.
 */
package ru.brivarix.feed_sdk.presentation.model;

public interface ItemCreator<T> {
    AdapterItem<T> createItem(T source, ClickListener listener, ItemMeta meta);
}
