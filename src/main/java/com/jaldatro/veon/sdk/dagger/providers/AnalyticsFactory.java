/*
 * Supplies a PreferenceStore by passing the Context from contextProvider to
 * AppModule.provideAnalytics, which builds a new SharedPreferenceStore. Each get() call goes
 * through provideAnalytics, so every request asks the module for a new store rather than reusing
 * an earlier one.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import android.content.Context;

import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsFactory implements Factory<PreferenceStore> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    @Override
    public PreferenceStore get() {
        return provideAnalytics();
    }

    public AnalyticsFactory(AppModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public PreferenceStore provideAnalytics() {
        // Preconditions.checkNotNull throws a NullPointerException with this message if the module
        // returns null, so a caller of get() never receives a null store.
        return Preconditions.checkNotNull(
                module.provideAnalytics(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PreferenceStore> create(AppModule module,
                                                  Provider<Context> contextProvider) {
        return new AnalyticsFactory(module, contextProvider);
    }
}
