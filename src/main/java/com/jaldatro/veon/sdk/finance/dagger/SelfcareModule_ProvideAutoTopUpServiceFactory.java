/*
 * Supplies AutoTopUpService by fetching an AutoTopUpApi and a LinesRepository from its providers
 * on each get() and passing them to provideAutoTopUpService, which then builds the service on
 * Schedulers.io().
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.veon.sdk.finance.auto.AutoTopUpApi;
import com.jaldatro.veon.sdk.finance.auto.AutoTopUpService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelfcareModule_ProvideAutoTopUpServiceFactory implements Factory<AutoTopUpService> {
  private final SelfcareModule module;
  private final Provider<AutoTopUpApi> autoTopUpApiProvider;
  private final Provider<LinesRepository> linesRepositoryProvider;

  public SelfcareModule_ProvideAutoTopUpServiceFactory(
      SelfcareModule module, 
      Provider<AutoTopUpApi> autoTopUpApiProvider, 
      Provider<LinesRepository> linesRepositoryProvider) {  
    assert module != null;
    this.module = module;
    assert autoTopUpApiProvider != null;
    this.autoTopUpApiProvider = autoTopUpApiProvider;
    assert linesRepositoryProvider != null;
    this.linesRepositoryProvider = linesRepositoryProvider;
  }

  @Override 
  public AutoTopUpService get() {  
    // The API goes first and the lines repository second, matching the module method; the module
    // reverses them for the service constructor.
    return Preconditions.checkNotNull(
        module.provideAutoTopUpService(autoTopUpApiProvider.get(), linesRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor; it returns a new factory each time.
   */
  public static Factory<AutoTopUpService> create(SelfcareModule module, Provider<AutoTopUpApi> autoTopUpApiProvider, Provider<LinesRepository> linesRepositoryProvider) {  
    return new SelfcareModule_ProvideAutoTopUpServiceFactory(module, autoTopUpApiProvider, linesRepositoryProvider);
  }
}
