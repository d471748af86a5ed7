/*
 * Creates a LaunchInteractorImpl from five providers: session state, force-update status, a launch
 * initializer, restore flags and an RxJava scheduler. Each get or newInstance call pulls one value
 * from every provider in field order and hands them to the constructor, so callers get a new
 * interactor per call.
 */
package com.solvarel.launch;

import com.solvarel.identity.IdentitySessionState;
import com.jaldatro.veon.sdk.onboarding.RestoreFlags;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LaunchPresenterFactory implements Factory<LaunchInteractorImpl> {
    private final Provider<IdentitySessionState> identityProvider;

    /**
     * Supplies the ForceUpdateProvider, the constructor's second argument.
     */
    private final Provider<ForceUpdateProvider> interactorProvider;

    /**
     * Supplies the LaunchInitializer, the constructor's third argument.
     */
    private final Provider<LaunchInitializer> routerProvider;

    private final Provider<RestoreFlags> onboardingProvider;

    /**
     * Scheduler handed to the interactor; which thread it stands for is set by whoever binds this
     * provider.
     */
    private final Provider<io.reactivex.Scheduler> schedulerProvider;


    public LaunchPresenterFactory(
            Provider<IdentitySessionState> identityProvider, Provider<ForceUpdateProvider> interactorProvider, Provider<LaunchInitializer> routerProvider, Provider<RestoreFlags> onboardingProvider, Provider<io.reactivex.Scheduler> schedulerProvider) {
        assert identityProvider != null;
        this.identityProvider = identityProvider;
        assert interactorProvider != null;
        this.interactorProvider = interactorProvider;
        assert routerProvider != null;
        this.routerProvider = routerProvider;
        assert onboardingProvider != null;
        this.onboardingProvider = onboardingProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public LaunchInteractorImpl get() {
        return newInstance();
    }

    public LaunchInteractorImpl newInstance() {
        // No null check is needed here, since a constructor call cannot yield null.
        return new LaunchInteractorImpl(identityProvider.get(), interactorProvider.get(), routerProvider.get(), onboardingProvider.get(), schedulerProvider.get());
    }

    public static Factory<LaunchInteractorImpl> create(
            Provider<IdentitySessionState> identityProvider,
            Provider<ForceUpdateProvider> interactorProvider,
            Provider<LaunchInitializer> routerProvider,
            Provider<RestoreFlags> onboardingProvider,
            Provider<io.reactivex.Scheduler> schedulerProvider) {
        return new LaunchPresenterFactory(identityProvider, interactorProvider, routerProvider, onboardingProvider, schedulerProvider);
    }
}
