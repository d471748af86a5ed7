/*
 * Builds the ScrollItemCallback from a Context and a GridLayoutManager through DailyModule. Both
 * are pulled from their providers when get() runs.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.injection;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.presentation.widget.ScrollItemCallback;

public final class WidgetFactory implements Factory<ScrollItemCallback> {
    private final Provider<Context> contextProvider;
    private final Provider<GridLayoutManager> layoutManagerProvider;

    public WidgetFactory(
            Provider<Context> contextProvider, Provider<GridLayoutManager> layoutManagerProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert layoutManagerProvider != null;
        this.layoutManagerProvider = layoutManagerProvider;
    }

    @Override
    public ScrollItemCallback get() {
        return provideWidget();
    }

    /**
     * In DailyComponent the layout manager provider is memoized, so the callback works on the same
     * GridLayoutManager the activity receives. A null result from the module throws
     * NullPointerException.
     */
    public ScrollItemCallback provideWidget() {
        return Preconditions.checkNotNull(
                DailyModule.provideGridWidget(contextProvider.get(), layoutManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ScrollItemCallback> create(
            Provider<Context> contextProvider, Provider<GridLayoutManager> layoutManagerProvider) {
        return new WidgetFactory(contextProvider, layoutManagerProvider);
    }
}
