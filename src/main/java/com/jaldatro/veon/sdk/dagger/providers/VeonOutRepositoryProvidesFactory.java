/*
 * Supplies a VeonOutDataLoader, despite the class name, by calling
 * AppModule.provideVeonOutRepository with a VeonOutApi, a VeonOutRepository and an RxJava 1
 * Scheduler. The first two inputs are the types that VeonOutApiProvidesFactory and
 * VeonOutConfigProvidesFactory supply, and each is read from its provider on every get call.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutApi;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutDataLoader;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import rx.Scheduler;

public final class VeonOutRepositoryProvidesFactory implements Factory<VeonOutDataLoader> {
  private final AppModule module;
  private final Provider<VeonOutApi> veonOutApiProvider;
  /**
   * Despite its name, this provider yields the VeonOutRepository passed to the module as the
   * second argument.
   */
  private final Provider<VeonOutRepository> veonOutConfigProvider;
  /**
   * rx.Scheduler is the RxJava 1 type, not the io.reactivex.Scheduler used by
   * IdentityCredentialsProvidesFactory, so the two need separate bindings.
   */
  private final Provider<Scheduler> schedulerProvider;
  public VeonOutRepositoryProvidesFactory(AppModule module,
                                          Provider<VeonOutApi> veonOutApiProvider,
                                          Provider<VeonOutRepository> veonOutConfigProvider,
                                          Provider<Scheduler> schedulerProvider) {
    // The asserts run only with assertions enabled. Otherwise a null is stored and fails at the
    // first get call.
    assert module != null;
    this.module = module;
    assert veonOutApiProvider != null;
    this.veonOutApiProvider = veonOutApiProvider;
    assert veonOutConfigProvider != null;
    this.veonOutConfigProvider = veonOutConfigProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public VeonOutDataLoader get() {
    return provideVeonOutRepository();
  }

  /**
   * Resolves the API, the repository and the scheduler in that order and builds a new loader per
   * call. A null loader throws NullPointerException.
   */
  public VeonOutDataLoader provideVeonOutRepository() {
    return Preconditions.checkNotNull(
        module.provideVeonOutRepository(veonOutApiProvider.get(), veonOutConfigProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VeonOutDataLoader> create(AppModule module,
                                                  Provider<VeonOutApi> veonOutApiProvider,
                                                  Provider<VeonOutRepository> veonOutConfigProvider,
                                                  Provider<Scheduler> schedulerProvider) {
    return new VeonOutRepositoryProvidesFactory(module, veonOutApiProvider, veonOutConfigProvider, schedulerProvider);
  }
}
