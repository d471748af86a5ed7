/*
 * Builds WindCreditCardStoreService instances for Dagger. Each get call reads one Scheduler, one
 * WindFinanceApi and one WindInitApi from its providers and constructs the service with them. It
 * then passes the service through the members injector before returning it. The factory keeps no
 * instance of its own, so whether two calls share dependencies depends on the providers.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add;

import com.jaldatro.veon.sdk.finance.psp.italy.network.WindFinanceApi;
import com.jaldatro.veon.sdk.finance.psp.italy.network.WindInitApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import rx.Scheduler;

public final class WindCreditCardStoreService_Factory implements Factory<WindCreditCardStoreService> {
  private final MembersInjector<WindCreditCardStoreService> windCreditCardStoreServiceMembersInjector;
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<WindFinanceApi> windFinanceApiProvider;
  private final Provider<WindInitApi> windInitApiProvider;

  public WindCreditCardStoreService_Factory(
      MembersInjector<WindCreditCardStoreService> windCreditCardStoreServiceMembersInjector,
      Provider<Scheduler> schedulerProvider,
      Provider<WindFinanceApi> windFinanceApiProvider,
      Provider<WindInitApi> windInitApiProvider) {
    // These asserts run only when the JVM enables assertions; otherwise a null argument is stored
    // and is only noticed when get uses it.
    assert windCreditCardStoreServiceMembersInjector != null;
    this.windCreditCardStoreServiceMembersInjector = windCreditCardStoreServiceMembersInjector;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert windFinanceApiProvider != null;
    this.windFinanceApiProvider = windFinanceApiProvider;
    assert windInitApiProvider != null;
    this.windInitApiProvider = windInitApiProvider;
  }

  @Override
  public WindCreditCardStoreService get() {
    return MembersInjectors.injectMembers(
        windCreditCardStoreServiceMembersInjector,
        new WindCreditCardStoreService(
            schedulerProvider.get(), windFinanceApiProvider.get(), windInitApiProvider.get()));
  }

  /**
   * Returns the factory typed as Factory and takes the same four arguments, in the same order, as
   * the constructor.
   */
  public static Factory<WindCreditCardStoreService> create(
      MembersInjector<WindCreditCardStoreService> windCreditCardStoreServiceMembersInjector,
      Provider<Scheduler> schedulerProvider,
      Provider<WindFinanceApi> windFinanceApiProvider,
      Provider<WindInitApi> windInitApiProvider) {
    return new WindCreditCardStoreService_Factory(
        windCreditCardStoreServiceMembersInjector,
        schedulerProvider,
        windFinanceApiProvider,
        windInitApiProvider);
  }
}
