/*
 * Builds the two-column GridLayoutManager from a Context and a BlockSpanSizeLookup through
 * DailyModule. Both dependencies are pulled from their providers only when get() runs.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.injection;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.presentation.screens.daily.widget.BlockSpanSizeLookup;

public final class LayoutManagerFactory implements Factory<GridLayoutManager> {
    private final Provider<Context> contextProvider;
    private final Provider<BlockSpanSizeLookup> widgetProvider;

    public LayoutManagerFactory(
            Provider<Context> contextProvider, Provider<BlockSpanSizeLookup> widgetProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert widgetProvider != null;
        this.widgetProvider = widgetProvider;
    }

    @Override
    public GridLayoutManager get() {
        return provideLayoutManager();
    }

    /**
     * Fetching the lookup provider may build the OffersAdapter and everything under it on first
     * use. A null result from the module becomes a NullPointerException, and DailyComponent caches
     * the returned manager.
     */
    public GridLayoutManager provideLayoutManager() {
        return Preconditions.checkNotNull(
                DailyModule.provideLayoutManager(contextProvider.get(), widgetProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<GridLayoutManager> create(
            Provider<Context> contextProvider, Provider<BlockSpanSizeLookup> widgetProvider) {
        return new LayoutManagerFactory(contextProvider, widgetProvider);
    }
}
