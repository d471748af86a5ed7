/*
 * Fills the injectable fields of an AssociationLayout from six providers held since construction.
 * The create factory and the constructor only store the providers; nothing is fetched until
 * injectMembers runs. Each call to injectMembers asks every provider again, so whether instances
 * are shared depends on how each provider is scoped.
 */
package com.jaldatro.veon.sdk.onboarding.association;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.onboarding.RestoreFlags;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssociationLayout_MembersInjector implements MembersInjector<AssociationLayout> {
  private final Provider<AssociationStatePresenter> statePresenterProvider;
  private final Provider<IdentityRepository> identityProvider;
  private final Provider<RestoreFlags> onboardingNavigatorProvider;
  private final Provider<OpcoConfigFactory> sessionManagerProvider;
  private final Provider<AssociationStateRepository> stateRepositoryProvider;
  private final Provider<PreferenceStore> analyticsProvider;

  public AssociationLayout_MembersInjector(
      Provider<AssociationStatePresenter> statePresenterProvider,
      Provider<IdentityRepository> identityProvider,
      Provider<RestoreFlags> onboardingNavigatorProvider,
      Provider<OpcoConfigFactory> sessionManagerProvider,
      Provider<AssociationStateRepository> stateRepositoryProvider,
      Provider<PreferenceStore> analyticsProvider) {  
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored here and fails later, at injection, with a NullPointerException from get().
    assert statePresenterProvider != null;
    this.statePresenterProvider = statePresenterProvider;  
    assert identityProvider != null;
    this.identityProvider = identityProvider;  
    assert onboardingNavigatorProvider != null;
    this.onboardingNavigatorProvider = onboardingNavigatorProvider;  
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;  
    assert stateRepositoryProvider != null;
    this.stateRepositoryProvider = stateRepositoryProvider;  
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<AssociationLayout> create(
      Provider<AssociationStatePresenter> statePresenterProvider,
      Provider<IdentityRepository> identityProvider,
      Provider<RestoreFlags> onboardingNavigatorProvider,
      Provider<OpcoConfigFactory> sessionManagerProvider,
      Provider<AssociationStateRepository> stateRepositoryProvider,
      Provider<PreferenceStore> analyticsProvider) {  
      return new AssociationLayout_MembersInjector(statePresenterProvider, identityProvider, onboardingNavigatorProvider, sessionManagerProvider, stateRepositoryProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(AssociationLayout instance) {  
    // A null target is rejected before any provider is touched, so no provider is asked for a
    // value on its behalf.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are matched by type, not by provider name: the presenter goes to flowRouter,
    // RestoreFlags to associationPresenter, OpcoConfigFactory to brandProvider, the state
    // repository to urlStore and the PreferenceStore to sessionStore.
    instance.flowRouter = statePresenterProvider.get();
    instance.identityManager = identityProvider.get();
    instance.associationPresenter = onboardingNavigatorProvider.get();
    instance.brandProvider = sessionManagerProvider.get();
    instance.urlStore = stateRepositoryProvider.get();
    instance.sessionStore = analyticsProvider.get();
  }
}
