/*
 * Assigns the presenter and preference store fields of UnassociateAccountLayout from providers
 * captured at construction. Each injectMembers call asks both providers again, so whether views
 * share one presenter depends on the providers' scoping.
 */
package com.jaldatro.veon.sdk.association;

import com.jaldatro.veon.sdk.onboarding.association.AssociationProposalPresenter;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnassociateAccountLayout_MembersInjector implements MembersInjector<UnassociateAccountLayout> {
  private final Provider<AssociationProposalPresenter> presenterProvider;

  private final Provider<PreferenceStore> analyticsTrackerProvider;

  public UnassociateAccountLayout_MembersInjector(
      Provider<AssociationProposalPresenter> presenterProvider, 
      Provider<PreferenceStore> analyticsTrackerProvider) {
    // Assertions guard only when enabled; otherwise null providers are stored and fail at
    // injection time.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<UnassociateAccountLayout> create(
      Provider<AssociationProposalPresenter> presenterProvider, 
      Provider<PreferenceStore> analyticsTrackerProvider) {
    return new UnassociateAccountLayout_MembersInjector(presenterProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(UnassociateAccountLayout instance) {
    // A null target is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.analyticsTracker = analyticsTrackerProvider.get();
  }
}
