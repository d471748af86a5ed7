/*
 * Fills a MyVeonLayout's presenter and navigatorHolder fields from a MyVeonPresenter provider and
 * a CallbackRegistry provider; the fields are written directly, so they must stay visible to this
 * package.
 */
package com.solvarel.myveon;

import com.solvarel.navigation.CallbackRegistry;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyVeonLayout_MembersInjector implements MembersInjector<MyVeonLayout> {
  private final Provider<MyVeonPresenter> presenterProvider;
  private final Provider<CallbackRegistry> routerProvider;

  @SuppressWarnings("unchecked")
  public MyVeonLayout_MembersInjector(Provider<MyVeonPresenter> presenterProvider, Provider<CallbackRegistry> routerProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  @Override
  public void injectMembers(MyVeonLayout instance) {
    injectLayout(instance);
  }

  public void injectLayout(MyVeonLayout instance) {
    // A null layout fails with a NullPointerException before either provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
      // Providers are asked again on every injection, so re-injecting a layout may swap in new
      // instances, depending on provider scope.
      instance.presenter = presenterProvider.get();
      instance.navigatorHolder = routerProvider.get();
  }

  public static MembersInjector<MyVeonLayout> create(Provider<MyVeonPresenter> presenterProvider, Provider<CallbackRegistry> routerProvider){
    return new MyVeonLayout_MembersInjector(presenterProvider, routerProvider);
  }

}
