/*
 * Creates OnboardingAuthenticationPresenter instances for Dagger. create stores seven providers,
 * and each get or newInstance call asks every provider for a value and passes those values, in
 * constructor order, to a fresh presenter. Building the factory does nothing beyond keeping the
 * providers.
 */
package com.jaldatro.veon.sdk.onboarding.authentication;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.IdentityService;
import com.solvarel.identity.IdentityUpdater;
import com.solvarel.identity.authentication.AuthenticationService;
import com.jaldatro.veon.sdk.onboarding.OnboardingStateHolder;
import com.jaldatro.veon.sdk.widget.password.PasswordValidator;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class AuthenticationPresenterFactory
        implements Factory {
    private final Provider<AuthenticationService> authenticationProvider;
    /**
     * Supplies the Scheduler passed as the presenter's second constructor argument.
     */
    private final Provider<Scheduler> stateProvider;
    private final Provider<PasswordValidator> passwordProvider;
    private final Provider<OnboardingStateHolder> onboardingStateProvider;
    private final Provider<IdentityService> identityProvider;
    private final Provider<IdentityRepository> identityRepositoryProvider;
    /**
     * Supplies the IdentityUpdater passed last to the presenter.
     */
    private final Provider<IdentityUpdater> callbacksProvider;

    public AuthenticationPresenterFactory(Provider<AuthenticationService> provider, Provider<Scheduler> provider1,
                                          Provider<PasswordValidator> provider2,
                                          Provider<OnboardingStateHolder> provider3,
                                          Provider<IdentityService> provider4,
                                          Provider<IdentityRepository> provider5,
                                          Provider<IdentityUpdater> provider6) {
        // These assert checks run only when Java assertions are enabled; otherwise a null provider
        // is stored and fails with a NullPointerException on the first newInstance call.
        assert provider != null;
        authenticationProvider = provider;
        assert provider1 != null;
        stateProvider = provider1;
        assert provider2 != null;
        passwordProvider = provider2;
        assert provider3 != null;
        onboardingStateProvider = provider3;
        assert provider4 != null;
        identityProvider = provider4;
        assert provider5 != null;
        identityRepositoryProvider = provider5;
        assert provider6 != null;
        callbacksProvider = provider6;
    }

    /**
     * Every call builds a new presenter and calls get once on each of the seven providers; whether
     * those dependencies are new or shared is decided by each provider, not here.
     */
    public OnboardingAuthenticationPresenter newInstance() {
        return new OnboardingAuthenticationPresenter(authenticationProvider.get(),
                stateProvider.get(), passwordProvider.get(),
                onboardingStateProvider.get(), identityProvider.get(),
                identityRepositoryProvider.get(),
                callbacksProvider.get());
    }

    /**
     * Entry point of the raw Factory interface; it delegates to newInstance, so callers receive
     * the presenter typed as Object.
     */
    @Override
    public Object get() {
        return newInstance();
    }

    /**
     * Static builder returning the factory as Factory<OnboardingAuthenticationPresenter>; the
     * class itself implements the raw Factory type, so this generic type rests only on the return
     * declaration.
     */
    public static Factory<OnboardingAuthenticationPresenter> create(Provider<AuthenticationService> provider,
                                                                    Provider<Scheduler> provider1,
                                                                    Provider<PasswordValidator> provider2,
                                                                    Provider<OnboardingStateHolder> provider3,
                                                                    Provider<IdentityService> provider4,
                                                                    Provider<IdentityRepository> provider5,
                                                                    Provider<IdentityUpdater> provider6) {
        return new AuthenticationPresenterFactory(provider, provider1, provider2, provider3,
                provider4, provider5, provider6);
    }
}
