/*
 * Dagger Factory for ItemDiffer: one shared factory instance, whose get and create each build a
 * new ItemDiffer.
 */
package ru.brivarix.feed_sdk.presentation.adapter;

import dagger.internal.Factory;

public final class ItemDifferFactory implements Factory {
    private static final ItemDifferFactory INSTANCE = new ItemDifferFactory();

    public ItemDifferFactory() {
    }

    @Override
    public Object get() {
        return this.create();
    }

    public ItemDiffer create() {
        return new ItemDiffer();
    }

    public static Factory<ItemDiffer> instance() {
        return INSTANCE;
    }
}
