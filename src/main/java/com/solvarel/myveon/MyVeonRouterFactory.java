/*
 * Builds a MyVeonNavigator from a CallbackRegistry and a Context, then runs the MembersInjector on
 * it before returning, the same two-phase order as MyVeonPresenterFactory.
 */
package com.solvarel.myveon;

import android.content.Context;

import com.solvarel.navigation.CallbackRegistry;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MyVeonRouterFactory implements Factory<MyVeonNavigator> {
  private final MembersInjector<MyVeonNavigator> membersInjector;
  /**
   * Despite its name this provider supplies the CallbackRegistry, passed as the navigator's first
   * constructor argument.
   */
  private final Provider<CallbackRegistry> identityProvider;
  private final Provider<Context> contextProvider;

  @SuppressWarnings("unchecked")
  public MyVeonRouterFactory(MembersInjector<MyVeonNavigator> membersInjector, Provider<CallbackRegistry> identityProvider, Provider<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Providers are read registry first, then context; member injection comes after construction, so
   * the navigator's constructor sees only these two values.
   */
  @Override
  public MyVeonNavigator get() {
    return MembersInjectors.injectMembers(
        membersInjector, new MyVeonNavigator(identityProvider.get(), contextProvider.get()));
  }

  public static Factory<MyVeonNavigator> create(MembersInjector<MyVeonNavigator> membersInjector, Provider<CallbackRegistry> identityProvider, Provider<Context> contextProvider){
    return new MyVeonRouterFactory(membersInjector, identityProvider, contextProvider);
  }

}
