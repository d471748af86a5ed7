/*
 * Creates a WelcomePresenter on each get() call, taking an OnboardingStateLoader from the stored
 * provider; create() is a static shortcut for the constructor.
 */
package com.jaldatro.veon.sdk.onboarding.welcome;

import com.jaldatro.veon.sdk.onboarding.state.OnboardingStateLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WelcomePresenterFactory implements Factory<WelcomePresenter> {
  private final Provider<OnboardingStateLoader> refreshStateUseCaseProvider;

  public WelcomePresenterFactory(Provider<OnboardingStateLoader> refreshStateUseCaseProvider) {
    // This is enforced only when assertions are enabled; otherwise a null provider fails at the
    // first get().
    assert refreshStateUseCaseProvider != null;
    this.refreshStateUseCaseProvider = refreshStateUseCaseProvider;
  }

  @Override
  public WelcomePresenter get() {
    return new WelcomePresenter(
        refreshStateUseCaseProvider.get());
  }

  public static Factory<WelcomePresenter> create(Provider<OnboardingStateLoader> refreshStateUseCaseProvider) {
    return new WelcomePresenterFactory(refreshStateUseCaseProvider);
  }
}
