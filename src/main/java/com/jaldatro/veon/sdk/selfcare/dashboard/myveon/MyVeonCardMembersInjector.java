/*
 * Fills the four injected fields of a MyVeonCard from providers. The static create only wraps the
 * providers, and injectMembers delegates to injectCard. injectCard pulls one value from each
 * provider on every call, so whether cards share instances depends on how each provider is scoped.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.myveon;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyVeonCardMembersInjector implements MembersInjector<MyVeonCard> {
  private final Provider<MyVeonPresenter> presenterProvider;
  private final Provider<IdentityRepository> identityProvider;
  private final Provider<OpcoConfigFactory> configProvider;
  private final Provider<PreferenceStore> trackerProvider;

  public MyVeonCardMembersInjector(Provider<MyVeonPresenter> presenterProvider, Provider<IdentityRepository> identityProvider, Provider<OpcoConfigFactory> configProvider, Provider<PreferenceStore> trackerProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later at its first get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public void injectMembers(MyVeonCard instance) {  
    injectCard(instance);
  }

  public static MembersInjector<MyVeonCard> create(Provider<MyVeonPresenter> presenterProvider, Provider<IdentityRepository> identityProvider, Provider<OpcoConfigFactory> configProvider, Provider<PreferenceStore> trackerProvider) {  
    return new MyVeonCardMembersInjector(presenterProvider, identityProvider, configProvider, trackerProvider);
  }

  /**
   * A null card is rejected with NullPointerException before any provider is called.
   */
  public void injectCard(MyVeonCard instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      instance.presenter = presenterProvider.get();
      instance.identityManager = identityProvider.get();
      instance.opcoProvider = configProvider.get();
      // The PreferenceStore provider, stored as trackerProvider, fills the field named helper.
      instance.helper = trackerProvider.get();
    }
  }

}
