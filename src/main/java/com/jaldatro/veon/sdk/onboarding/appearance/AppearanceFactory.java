/*
 * Dagger factory that returns a new InteractorHelperImpl on every get; since it holds no state,
 * create always hands back the one shared INSTANCE.
 */
package com.jaldatro.veon.sdk.onboarding.appearance;

import dagger.internal.Factory;

public final class AppearanceFactory implements Factory<InteractorHelperImpl> {

    private static final AppearanceFactory INSTANCE = new AppearanceFactory();

    @Override
    public InteractorHelperImpl get() {
        return newInstance();
    }

    public static Factory<InteractorHelperImpl> create() {
        return INSTANCE;
    }

    public InteractorHelperImpl newInstance() {
        return new InteractorHelperImpl();
    }

}
