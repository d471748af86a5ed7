/*
 * Dagger members injector that sets the package-visible mService field of EvlabexAddCardEntry from
 * a Provider of EvlabexCreditCardStoreService, either through an instance built by create or
 * through the static injectMService.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.add;

import com.jaldatro.veon.sdk.finance.psp.evlabex.paymentmeans.creditcard.add.EvlabexCreditCardStoreService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills EvlabexAddCardEntry.mService with a fresh get() from the provider on every call.
 */
public final class EvlabexAddCardEntry_MembersInjector implements MembersInjector<EvlabexAddCardEntry> {
  private final Provider<EvlabexCreditCardStoreService> mServiceProvider;

  public EvlabexAddCardEntry_MembersInjector(
      Provider<EvlabexCreditCardStoreService> mServiceProvider) {
    // A null provider is caught only by the Java assert statement, which runs only when assertions
    // are enabled.
    assert mServiceProvider != null;
    this.mServiceProvider = mServiceProvider;
  }

  public static MembersInjector<EvlabexAddCardEntry> create(
      Provider<EvlabexCreditCardStoreService> mServiceProvider) {
    return new EvlabexAddCardEntry_MembersInjector(mServiceProvider);
  }

  @Override
  public void injectMembers(EvlabexAddCardEntry instance) {
    // A null instance is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mService = mServiceProvider.get();
  }

  public static void injectMService(
      EvlabexAddCardEntry instance, Provider<EvlabexCreditCardStoreService> mServiceProvider) {
    instance.mService = mServiceProvider.get();
  }
}
