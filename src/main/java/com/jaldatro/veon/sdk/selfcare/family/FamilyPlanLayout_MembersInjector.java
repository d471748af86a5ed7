/*
 * Dagger members injector that sets FamilyPlanLayout.presenter from its provider each time
 * injectMembers runs; whether the presenter is new or shared depends on that provider.
 */
package com.jaldatro.veon.sdk.selfcare.family;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FamilyPlanLayout_MembersInjector implements MembersInjector<FamilyPlanLayout> {
  private final Provider<FamilyPlanPresenter> presenterProvider;

  public FamilyPlanLayout_MembersInjector(
      Provider<FamilyPlanPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(FamilyPlanLayout instance) {  
    // A null target fails at once with NullPointerException instead of at the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<FamilyPlanLayout> create(
      Provider<FamilyPlanPresenter> presenterProvider) {  
    return new FamilyPlanLayout_MembersInjector(presenterProvider);
  }
}
