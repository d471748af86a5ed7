/*
 * Dagger factory for a Single of AssistanceChatManager: each get reads a Context from the injected
 * provider and passes it to AssistanceProvider.assistanceFor, rejecting a null result via
 * Preconditions.checkNotNull.
 */
package com.solvarel.di;

import android.content.Context;

import com.solrevik.button.stories.assistance.AssistanceChatManager;

import io.reactivex.Single;

import javax.inject.Provider;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

public final class AssistanceProviderFactory implements Factory<Single<AssistanceChatManager>> {
    private final Provider<Context> contextProvider;

    public AssistanceProviderFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public Single<AssistanceChatManager> get() {
        return provide();
    }

    public Single<AssistanceChatManager> provide() {
        // The Context is fetched on each call rather than stored, so the provider decides which
        // Context is used.
        return Preconditions.checkNotNull(AssistanceProvider.assistanceFor(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Single<AssistanceChatManager>> create(Provider<Context> contextProvider) {
        return new AssistanceProviderFactory(contextProvider);
    }
}
