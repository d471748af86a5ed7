/*
 * Supplies an EvlabexTransactionService to the dependency graph. It holds a SelfcareModule and
 * three providers. Each get() pulls an init API, a scheduler and a payment client from those
 * providers and hands them to the module's provide method.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.psp.evlabex.network.EvlabexInitApi;
import com.jaldatro.veon.sdk.finance.psp.evlabex.transaction.EvlabexTransactionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.evlabex.paymentsdk.EvlabexClient;

import javax.inject.Provider;

import rx.Scheduler;

public final class SelfcareModule_ProvideEvlabexTransactionServiceFactory implements Factory<EvlabexTransactionService> {
  private final SelfcareModule module;
  private final Provider<EvlabexInitApi> apiProvider;
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<EvlabexClient> clientProvider;

  public SelfcareModule_ProvideEvlabexTransactionServiceFactory(SelfcareModule module,
      Provider<EvlabexInitApi> apiProvider, Provider<Scheduler> schedulerProvider,
      Provider<EvlabexClient> clientProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and shows up later as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public EvlabexTransactionService get() {  
    // Nothing is cached, so every call reads all three providers again and calls the module again.
    // A null result throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideEvlabexTransactionService(apiProvider.get(), schedulerProvider.get(), clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that builds a new factory around the given module and providers.
   */
  public static Factory<EvlabexTransactionService> create(SelfcareModule module,
      Provider<EvlabexInitApi> apiProvider, Provider<Scheduler> schedulerProvider,
      Provider<EvlabexClient> clientProvider) {  
    return new SelfcareModule_ProvideEvlabexTransactionServiceFactory(module, apiProvider, schedulerProvider, clientProvider);
  }
}
