/*
 * Assigns the three @Inject fields of CoachNotePopupLayout (identity repository, preference store
 * and opco config factory) from providers captured at construction. Each injectMembers call asks
 * every provider again, so reuse of instances depends on the providers' scoping.
 */
package com.jaldatro.veon.sdk.association;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoachNotePopupLayout_MembersInjector implements MembersInjector<CoachNotePopupLayout> {
  private final Provider<IdentityRepository> sessionManagerProvider;

  private final Provider<PreferenceStore> analyticsTrackerProvider;

  private final Provider<OpcoConfigFactory> opcoProviderSource;

  public CoachNotePopupLayout_MembersInjector(
      Provider<IdentityRepository> sessionManagerProvider, 
      Provider<PreferenceStore> analyticsTrackerProvider, 
      Provider<OpcoConfigFactory> opcoProviderSource) {
    // These assertions guard only when assertions are enabled. Without them, a null provider
    // surfaces later as a NullPointerException in injectMembers.
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    assert opcoProviderSource != null;
    this.opcoProviderSource = opcoProviderSource;
  }

  /**
   * A static factory equal to the constructor, taking the providers in the same order as the
   * fields.
   */
  public static MembersInjector<CoachNotePopupLayout> create(
      Provider<IdentityRepository> sessionManagerProvider, 
      Provider<PreferenceStore> analyticsTrackerProvider, 
      Provider<OpcoConfigFactory> opcoProviderSource) {
    return new CoachNotePopupLayout_MembersInjector(sessionManagerProvider, analyticsTrackerProvider, opcoProviderSource);
  }

  @Override
  public void injectMembers(CoachNotePopupLayout instance) {
    // A null target fails fast with an explicit message before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionManager = sessionManagerProvider.get();
    instance.analyticsTracker = analyticsTrackerProvider.get();
    instance.opcoProvider = opcoProviderSource.get();
  }
}
