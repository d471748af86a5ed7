package com.jaldatro.veon.sdk.onboarding.appearance;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Factory for AppearancePresenter that also runs the members injector on each new instance.
 */
public final class AppearanceControllerFactory implements Factory<AppearancePresenter> {

    private final MembersInjector<AppearancePresenter> injector;

    private final Provider<AppearanceViewModel> presenterProvider;

    public AppearanceControllerFactory(MembersInjector<AppearancePresenter> injector, Provider<AppearanceViewModel> presenterProvider) {
        assert injector != null;
        this.injector = injector;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public AppearancePresenter get() {
        return newInstance();
    }

    public static Factory<AppearancePresenter> create(MembersInjector<AppearancePresenter> injector, Provider<AppearanceViewModel> presenterProvider) {
        return new AppearanceControllerFactory(injector, presenterProvider);
    }

    /**
     * Each call constructs a new presenter around a freshly provided AppearanceViewModel. That
     * presenter and the injector are then passed to MembersInjectors.injectMembers, and its result is
     * returned.
     */
    public AppearancePresenter newInstance() {
        return MembersInjectors.injectMembers(injector, new AppearancePresenter(presenterProvider.get()));
    }

}
