/*
 * Supplies RecyclerView.RecycledViewPool instances from DailyModule; the factory needs no
 * dependencies.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.injection;

import android.support.v7.widget.RecyclerView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecycledViewPoolFactory implements Factory<RecyclerView.RecycledViewPool> {
    /**
     * The factory is stateless, so create() returns this one shared instance, yet each get() still
     * makes a new pool.
     */
    private static final RecycledViewPoolFactory instance = new RecycledViewPoolFactory();

    @Override
    public RecyclerView.RecycledViewPool get() {
        return provideRecycledViewPool();
    }

    public RecyclerView.RecycledViewPool provideRecycledViewPool() {
        return Preconditions.checkNotNull(
                DailyModule.provideRecycledViewPool(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RecyclerView.RecycledViewPool> create() {
        return instance;
    }
}
