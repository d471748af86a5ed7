/*
 * Shared, stateless Dagger factory for CallbackRegistry: create always returns the same instance,
 * yet each get returns a new HashMapNavigatorHolder because FeatureModule.provideFeature builds
 * one per call.
 */
package com.solvarel.di;

import com.solvarel.navigation.CallbackRegistry;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

public final class FeatureModuleFactory implements Factory<CallbackRegistry> {
    private static final FeatureModuleFactory instance = new FeatureModuleFactory();

    @Override
    public CallbackRegistry get() {
        return provide();
    }

    public CallbackRegistry provide() {
        return Preconditions.checkNotNull(FeatureModule.provideFeature(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CallbackRegistry> create() {
        return instance;
    }
}
