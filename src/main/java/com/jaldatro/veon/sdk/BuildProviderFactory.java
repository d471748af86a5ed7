/*
 * Dagger factory that builds a BuildProvider from an injected Context provider. It creates a new
 * instance, and so re-reads the package name, on every get() call.
 */
package com.jaldatro.veon.sdk;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BuildProviderFactory implements Factory<BuildProvider> {

    public static Factory<BuildProvider> create(final Provider<Context> contextProvider) {
        return new BuildProviderFactory(contextProvider);
    }

    public BuildProviderFactory(final Provider<Context> contextProvider) {
        // The assert runs only when JVM assertions are enabled; otherwise a null provider fails
        // later, in get().
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public BuildProvider get() {
        return createBuildProvider();
    }

    public BuildProvider createBuildProvider() {
        return new BuildProvider(contextProvider.get());
    }

    private final Provider<Context> contextProvider;
}
