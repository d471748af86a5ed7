/*
 * Dagger members injector for TopUpLayout. It holds one Provider for each @Inject field, and
 * injectMembers asks each provider for a value and assigns it directly to the matching field.
 * Direct assignment is why those fields are package-private rather than private.
 */
package com.jaldatro.veon.sdk.finance;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.dashboard.SubscriptionTypeStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopUpLayout_MembersInjector implements MembersInjector<TopUpLayout> {
  private final Provider<OpcoConfigFactory> mOpcoPartnerFactoryProvider;
  private final Provider<IdentityRepository> mIdentityRepositoryProvider;
  private final Provider<SubscriptionTypeStore> mSubscriptionRepositoryProvider;

  public TopUpLayout_MembersInjector(
      Provider<OpcoConfigFactory> mOpcoPartnerFactoryProvider,
      Provider<IdentityRepository> mIdentityRepositoryProvider,
      Provider<SubscriptionTypeStore> mSubscriptionRepositoryProvider) {
    // Null providers are rejected here only when Java assertions are enabled; otherwise the null
    // shows up when injection runs.
    assert mOpcoPartnerFactoryProvider != null;
    this.mOpcoPartnerFactoryProvider = mOpcoPartnerFactoryProvider;
    assert mIdentityRepositoryProvider != null;
    this.mIdentityRepositoryProvider = mIdentityRepositoryProvider;
    assert mSubscriptionRepositoryProvider != null;
    this.mSubscriptionRepositoryProvider = mSubscriptionRepositoryProvider;
  }

  public static MembersInjector<TopUpLayout> create(
      Provider<OpcoConfigFactory> mOpcoPartnerFactoryProvider,
      Provider<IdentityRepository> mIdentityRepositoryProvider,
      Provider<SubscriptionTypeStore> mSubscriptionRepositoryProvider) {
    return new TopUpLayout_MembersInjector(
        mOpcoPartnerFactoryProvider, mIdentityRepositoryProvider, mSubscriptionRepositoryProvider);
  }

  @Override
  public void injectMembers(TopUpLayout instance) {
    // A null target fails with a clear message before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether instances are shared depends on each
    // provider's scope.
    instance.mOpcoPartnerFactory = mOpcoPartnerFactoryProvider.get();
    instance.mIdentityRepository = mIdentityRepositoryProvider.get();
    instance.mSubscriptionRepository = mSubscriptionRepositoryProvider.get();
  }

  /**
   * Static setters inject a single field from a provider without building the whole injector.
   */
  public static void injectMOpcoPartnerFactory(
      TopUpLayout instance, Provider<OpcoConfigFactory> mOpcoPartnerFactoryProvider) {
    instance.mOpcoPartnerFactory = mOpcoPartnerFactoryProvider.get();
  }

  public static void injectMIdentityRepository(
      TopUpLayout instance, Provider<IdentityRepository> mIdentityRepositoryProvider) {
    instance.mIdentityRepository = mIdentityRepositoryProvider.get();
  }

  public static void injectMSubscriptionRepository(
      TopUpLayout instance, Provider<SubscriptionTypeStore> mSubscriptionRepositoryProvider) {
    instance.mSubscriptionRepository = mSubscriptionRepositoryProvider.get();
  }
}
