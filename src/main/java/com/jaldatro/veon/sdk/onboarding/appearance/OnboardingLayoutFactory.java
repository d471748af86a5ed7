/*
 * Dagger factory for AndroidAppearanceRouter. newInstance constructs the router from a
 * CallbackRegistry and a Context taken fresh from their providers. It then passes the router
 * through the stored MembersInjector, so field injection runs after constructor injection, and
 * callers receive whatever MembersInjectors.injectMembers returns. get delegates to newInstance,
 * and create is a static shorthand for the constructor.
 */
package com.jaldatro.veon.sdk.onboarding.appearance;

import android.content.Context;

import com.solvarel.navigation.CallbackRegistry;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class OnboardingLayoutFactory implements Factory<AndroidAppearanceRouter> {

    private final MembersInjector<AndroidAppearanceRouter> injector;

    private final Provider<CallbackRegistry> sessionProvider;

    private final Provider<Context> contextProvider;

    public OnboardingLayoutFactory(MembersInjector<AndroidAppearanceRouter> injector, Provider<CallbackRegistry> sessionProvider, Provider<Context> contextProvider) {
        // These asserts only fire when assertions are enabled at runtime.
        assert injector != null;
        this.injector = injector;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public AndroidAppearanceRouter get() {
        return newInstance();
    }

    public static Factory<AndroidAppearanceRouter> create(MembersInjector<AndroidAppearanceRouter> injector, Provider<CallbackRegistry> sessionProvider, Provider<Context> contextProvider) {
        return new OnboardingLayoutFactory(injector, sessionProvider, contextProvider);
    }

    public AndroidAppearanceRouter newInstance() {
        return MembersInjectors.injectMembers(injector, new AndroidAppearanceRouter(sessionProvider.get(), contextProvider.get()));
    }

}
