/*
 * Builds a BlockSpanSizeLookup around an OffersAdapter by passing the adapter from its provider to
 * DailyModule on each get().
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.presentation.screens.daily.widget.BlockSpanSizeLookup;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OffersAdapter;

public final class DailyWidgetFactory implements Factory<BlockSpanSizeLookup> {
    private final Provider<OffersAdapter> adapterProvider;

    public DailyWidgetFactory(Provider<OffersAdapter> adapterProvider) {
        assert adapterProvider != null;
        this.adapterProvider = adapterProvider;
    }

    @Override
    public BlockSpanSizeLookup get() {
        return provideDailyWidget();
    }

    /**
     * Reads the adapter when called, not when constructed, and throws NullPointerException if the
     * module returns null. DailyComponent wraps this factory in DoubleCheck, so it runs once per
     * component.
     */
    public BlockSpanSizeLookup provideDailyWidget() {
        return Preconditions.checkNotNull(
                DailyModule.provideDailyWidget(adapterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BlockSpanSizeLookup> create(
            Provider<OffersAdapter> adapterProvider) {
        return new DailyWidgetFactory(adapterProvider);
    }
}
