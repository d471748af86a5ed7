/*
 * Dagger factory for SupportedPaymentOptionImpl: get builds a new instance on every call from
 * whatever the IdentityRepository provider returns at that moment, and create is a static shortcut
 * to the constructor.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.config;

import com.solvarel.identity.IdentityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportedPaymentOptionImpl_Factory implements Factory<SupportedPaymentOptionImpl> {
  private final Provider<IdentityRepository> identityRepositoryProvider;

  public SupportedPaymentOptionImpl_Factory(
      Provider<IdentityRepository> identityRepositoryProvider) {
    // Checked only by the Java assert statement, which runs only when assertions are enabled.
    assert identityRepositoryProvider != null;
    this.identityRepositoryProvider = identityRepositoryProvider;
  }

  @Override
  public SupportedPaymentOptionImpl get() {
    return new SupportedPaymentOptionImpl(identityRepositoryProvider.get());
  }

  public static Factory<SupportedPaymentOptionImpl> create(
      Provider<IdentityRepository> identityRepositoryProvider) {
    return new SupportedPaymentOptionImpl_Factory(identityRepositoryProvider);
  }
}
