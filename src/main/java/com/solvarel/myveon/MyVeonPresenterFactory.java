/*
 * Builds a MyVeonPresenter in two phases: constructor injection with the MyVeonFeature from
 * stateProvider and the FeedMapper from adapterProvider, then further injection through the
 * supplied MembersInjector.
 */
package com.solvarel.myveon;

import com.solvarel.myveon.offers.FeedMapper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MyVeonPresenterFactory implements Factory<MyVeonPresenter> {
  private final MembersInjector<MyVeonPresenter> membersInjector;
  private final Provider<MyVeonFeature> stateProvider;
  private final Provider<FeedMapper> adapterProvider;

  @SuppressWarnings("unchecked")
  public MyVeonPresenterFactory(MembersInjector<MyVeonPresenter> membersInjector, Provider<MyVeonFeature> stateProvider, Provider<FeedMapper> adapterProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  /**
   * The constructor runs first, so the presenter's constructor cannot rely on anything the
   * MembersInjector sets; MembersInjectors.injectMembers hands back the same instance once it is
   * injected.
   */
  @Override
  public MyVeonPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new MyVeonPresenter(stateProvider.get(), adapterProvider.get()));
  }

  public static Factory<MyVeonPresenter> create(MembersInjector<MyVeonPresenter> membersInjector, Provider<MyVeonFeature> stateProvider, Provider<FeedMapper> adapterProvider){
    return new MyVeonPresenterFactory(membersInjector, stateProvider, adapterProvider);
  }

}
