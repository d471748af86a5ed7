/*
 * Builds an OffersAdapter from an ItemCreator<BaseItem> through DailyModule; the creator is pulled
 * from its provider on each get().
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OffersAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;

public final class OffersAdapterFactory implements Factory<OffersAdapter> {
    private final Provider<ItemCreator<BaseItem>> itemsProvider;

    public OffersAdapterFactory(Provider<ItemCreator<BaseItem>> itemsProvider) {
        assert itemsProvider != null;
        this.itemsProvider = itemsProvider;
    }

    @Override
    public OffersAdapter get() {
        return provideAdapter();
    }

    /**
     * In DailyComponent the provider passed in yields the memoized ItemViewFactory, so every
     * adapter made here would share that one creator. A null result from the module throws
     * NullPointerException.
     */
    public OffersAdapter provideAdapter() {
        return Preconditions.checkNotNull(
                DailyModule.provideOffersAdapter(itemsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OffersAdapter> create(
            Provider<ItemCreator<BaseItem>> itemsProvider) {
        return new OffersAdapterFactory(itemsProvider);
    }
}
