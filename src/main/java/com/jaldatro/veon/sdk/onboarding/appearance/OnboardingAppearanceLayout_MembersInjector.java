/*
 * Dagger members injector that fills the presenter and navigatorHolder fields of an already
 * constructed OnboardingAppearanceLayout. injectMembers delegates to injectFields, which rejects a
 * null target and then assigns one fresh value from each provider.
 */
package com.jaldatro.veon.sdk.onboarding.appearance;

import com.solvarel.navigation.CallbackRegistry;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingAppearanceLayout_MembersInjector implements MembersInjector<OnboardingAppearanceLayout> {

    private final Provider<AppearancePresenter> presenterProvider;

    private final Provider<CallbackRegistry> sessionProvider;

    public OnboardingAppearanceLayout_MembersInjector(Provider<AppearancePresenter> presenterProvider, Provider<CallbackRegistry> sessionProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public void injectMembers(OnboardingAppearanceLayout instance) {
        injectFields(instance);
    }

    public static MembersInjector<OnboardingAppearanceLayout> create(Provider<AppearancePresenter> presenterProvider, Provider<CallbackRegistry> sessionProvider) {
        return new OnboardingAppearanceLayout_MembersInjector(presenterProvider, sessionProvider);
    }

    public void injectFields(OnboardingAppearanceLayout instance) {
        // The null check comes before either provider is asked, so a null target leaves both
        // providers untouched.
        if (instance == null) throw new NullPointerException("Cannot inject members into a null reference");
        instance.presenter = presenterProvider.get();
        instance.navigatorHolder = sessionProvider.get();
    }

}
