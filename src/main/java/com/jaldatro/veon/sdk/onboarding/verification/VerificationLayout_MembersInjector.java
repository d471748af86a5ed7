/*
 * Assigns VerificationLayout's two @Inject fields, presenter and router, from Dagger providers;
 * each injectMembers call takes one value from each provider.
 */
package com.jaldatro.veon.sdk.onboarding.verification;

import com.jaldatro.veon.sdk.onboarding.RestoreFlags;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerificationLayout_MembersInjector
    implements MembersInjector<VerificationLayout> {
  private final Provider<VerificationPresenter> presenterProvider;

  private final Provider<RestoreFlags> routerProvider;

  public VerificationLayout_MembersInjector(
      Provider<VerificationPresenter> presenterProvider,
      Provider<RestoreFlags> routerProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise null providers are
    // stored and fail later, inside injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  public static MembersInjector<VerificationLayout> create(
      Provider<VerificationPresenter> presenterProvider,
      Provider<RestoreFlags> routerProvider) {
    return new VerificationLayout_MembersInjector(presenterProvider, routerProvider);
  }

  @Override
  public void injectMembers(VerificationLayout instance) {
    // A null target fails fast with NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.router = routerProvider.get();
  }
}
