/*
 * Dagger factory that hands out one shared provider instance through provide(), while get() builds
 * a new DetailItemFactory on every call, so no factory is shared.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common;

import dagger.internal.Factory;

public final class DetailItemFactoryProvider implements Factory<DetailItemFactory> {

    private static final DetailItemFactoryProvider INSTANCE = new DetailItemFactoryProvider();

    @Override
    public DetailItemFactory get() {
        return createItem();
    }

    public DetailItemFactory createItem() {
        return new DetailItemFactory();
    }

    public static Factory<DetailItemFactory> provide() {
        return INSTANCE;
    }
}
