/*
 * Makes a RemoteConfigForceUpdateProvider with no dependencies. create hands out one shared
 * factory, while each get still builds a new provider object.
 */
package com.solvarel.launch;

import dagger.internal.Factory;

public final class SplashPresenterFactory implements Factory<RemoteConfigForceUpdateProvider> {
    private static final SplashPresenterFactory INSTANCE = new SplashPresenterFactory();

    @Override
    public RemoteConfigForceUpdateProvider get() {
        return newInstance();
    }

    public RemoteConfigForceUpdateProvider newInstance() {
        return new RemoteConfigForceUpdateProvider();
    }

    public static Factory<RemoteConfigForceUpdateProvider> create() {
        return INSTANCE;
    }
}
