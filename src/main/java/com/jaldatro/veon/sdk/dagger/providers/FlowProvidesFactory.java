/*
 * Supplies the CtaHandler by calling AppModule.provideFlow with an OpcoConfigFactory and an
 * IdentityRepository. Each is pulled from its provider on every get call, and a null result is
 * rejected.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.flow.CtaHandler;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FlowProvidesFactory implements Factory<CtaHandler> {
  private final AppModule module;
  /**
   * Despite its name, this provider yields an OpcoConfigFactory, which is the first argument to
   * provideFlow.
   */
  private final Provider<OpcoConfigFactory> sessionProvider;
  private final Provider<IdentityRepository> identityProvider;

  public FlowProvidesFactory(
      AppModule module,
      Provider<OpcoConfigFactory> sessionProvider,
      Provider<IdentityRepository> identityProvider) {
    assert module != null;
    this.module = module;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
  }

  @Override
  public CtaHandler get() {
    return provideFlow();
  }

  /**
   * The OpcoConfigFactory is obtained before the IdentityRepository. A null CtaHandler throws
   * NullPointerException with the message given.
   */
  public CtaHandler provideFlow() {
    return Preconditions.checkNotNull(
        module.provideFlow(sessionProvider.get(), identityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CtaHandler> create(
      AppModule module,
      Provider<OpcoConfigFactory> sessionProvider,
      Provider<IdentityRepository> identityProvider) {
    return new FlowProvidesFactory(module, sessionProvider, identityProvider);
  }
}
