/*
 * Builds the list's spacing ItemDecoration from the provided Context through DailyModule on each
 * get().
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.injection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ItemDecorationFactory implements Factory<RecyclerView.ItemDecoration> {
    private final Provider<Context> contextProvider;

    public ItemDecorationFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public RecyclerView.ItemDecoration get() {
        return provideItemDecoration();
    }

    /**
     * Fetches the Context when called and throws NullPointerException if the module returns null.
     * The result is not cached here; DailyComponent memoizes it.
     */
    public RecyclerView.ItemDecoration provideItemDecoration() {
        return Preconditions.checkNotNull(
                DailyModule.provideItemDecoration(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RecyclerView.ItemDecoration> create(
            Provider<Context> contextProvider) {
        return new ItemDecorationFactory(contextProvider);
    }
}
