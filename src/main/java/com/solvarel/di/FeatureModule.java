/*
 * provideFeature builds a new HashMapNavigatorHolder on every call and returns it as the
 * CallbackRegistry; the instance holds no state.
 */
package com.solvarel.di;

import com.solvarel.navigation.CallbackRegistry;
import com.solvarel.navigation.HashMapNavigatorHolder;

public final class FeatureModule {
    public static final FeatureModule instance = new FeatureModule();

    private FeatureModule() {
    }

    public static final CallbackRegistry provideFeature() {
        return new HashMapNavigatorHolder();
    }
}
