/*
 * Fills the injectable fields of an OnboardingAuthenticationLayout from three providers: the
 * presenter, the VerificationStorage and the DiscoveryState. injectMembers is the untyped
 * MembersInjector entry point and forwards to injectLayout, which makes the assignments after a
 * null check.
 */
package com.jaldatro.veon.sdk.onboarding.authentication;

import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryState;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingAuthenticationLayoutMembersInjector
        implements MembersInjector {
    private final Provider<OnboardingAuthenticationPresenter> authenticationPresenterProvider;
    private final Provider<VerificationStorage> verificationStorageProvider;
    private final Provider<DiscoveryState> discoveryStateProvider;

    public OnboardingAuthenticationLayoutMembersInjector(
            Provider<OnboardingAuthenticationPresenter> provider, Provider<VerificationStorage> provider1,
            Provider<DiscoveryState> provider2) {
        assert provider != null;
        authenticationPresenterProvider = provider;
        assert provider1 != null;
        verificationStorageProvider = provider1;
        assert provider2 != null;
        discoveryStateProvider = provider2;
    }

    /**
     * A null target throws before any provider is queried, so no dependency is obtained for it.
     */
    public void injectLayout(OnboardingAuthenticationLayout onboardingauthenticationlayout) {
        if(onboardingauthenticationlayout == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each injection calls get once on every provider; the fields are assigned directly,
            // so they must stay accessible from this package and keep these names and types.
            onboardingauthenticationlayout.mPresenter = authenticationPresenterProvider.get();
            onboardingauthenticationlayout.mVerificationRouter = verificationStorageProvider.get();
            onboardingauthenticationlayout.mDiscoveryRouter = discoveryStateProvider.get();
        }
    }

    @Override
    public void injectMembers(Object obj) {
        // Any object that is not an OnboardingAuthenticationLayout fails here with a
        // ClassCastException; null passes the cast and reaches the NullPointerException in
        // injectLayout.
        injectLayout((OnboardingAuthenticationLayout) obj);
    }

    public static MembersInjector<OnboardingAuthenticationLayout> create(
            Provider<OnboardingAuthenticationPresenter> provider, Provider<VerificationStorage> provider1,
            Provider<DiscoveryState> provider2) {
        return new OnboardingAuthenticationLayoutMembersInjector(provider, provider1, provider2);
    }
}
