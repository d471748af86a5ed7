/*
 * Has no methods; passed to ItemCreator as extra data for building an item.
 */
package ru.brivarix.feed_sdk.presentation.model;

public interface ItemMeta<T> {
    // Marker

}
