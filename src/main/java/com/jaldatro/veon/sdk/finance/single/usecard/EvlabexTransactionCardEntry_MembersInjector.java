/*
 * Fills the mService field of EvlabexTransactionCardEntry from a provider, either through an
 * instance built with create and its injectMembers, or through the static injectMService helper.
 */
package com.jaldatro.veon.sdk.finance.single.usecard;

import com.jaldatro.veon.sdk.finance.psp.evlabex.transaction.EvlabexTransactionService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EvlabexTransactionCardEntry_MembersInjector implements MembersInjector<EvlabexTransactionCardEntry> {
  private final Provider<EvlabexTransactionService> mServiceProvider;

  public EvlabexTransactionCardEntry_MembersInjector(Provider<EvlabexTransactionService> mServiceProvider) {  
    assert mServiceProvider != null;
    this.mServiceProvider = mServiceProvider;
  }

  public static MembersInjector<EvlabexTransactionCardEntry> create(Provider<EvlabexTransactionService> mServiceProvider) {  
      return new EvlabexTransactionCardEntry_MembersInjector(mServiceProvider);
  }

  @Override
  public void injectMembers(EvlabexTransactionCardEntry instance) {  
    // A null target fails with a NullPointerException before the provider is asked for a service.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mService = mServiceProvider.get();
  }

  /**
   * Does no null check on instance, so a null target fails at the field write instead.
   */
  public static void injectMService(EvlabexTransactionCardEntry instance, Provider<EvlabexTransactionService> mServiceProvider) {
    instance.mService = mServiceProvider.get();
  }
}
