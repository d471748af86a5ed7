/*
 * Dagger factory exposing one shared provider through provide(); get() returns a new ItemFactory
 * each time, so callers never share one.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common;

import dagger.internal.Factory;

public final class ItemFactoryProvider implements Factory<ItemFactory> {

    private static final ItemFactoryProvider INSTANCE = new ItemFactoryProvider();

    @Override
    public ItemFactory get() {
        return createItem();
    }

    public ItemFactory createItem() {
        return new ItemFactory();
    }

    public static Factory<ItemFactory> provide() {
        return INSTANCE;
    }
}
