/*
 * Dagger MembersInjector that fills the three @Inject fields of OfferCategoriesLayout, namely
 * presenter, opcoConfigFactory and identityRepository, each from its own Provider. The constructor
 * stores the providers, with assert checks that run only when assertions are enabled, and create
 * is a static factory for the same constructor. injectMembers throws NullPointerException for a
 * null target; otherwise it calls get on each provider once per call, so the providers decide
 * whether instances are shared.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfferCategoriesLayout_MembersInjector implements MembersInjector<OfferCategoriesLayout> {
  private final Provider<OfferCategoriesPresenter> presenterProvider;

  private final Provider<OpcoConfigFactory> opcoConfigFactoryProvider;

  private final Provider<IdentityRepository> identityRepositoryProvider;

  public OfferCategoriesLayout_MembersInjector(Provider<OfferCategoriesPresenter> presenterProvider, Provider<OpcoConfigFactory> opcoConfigFactoryProvider, Provider<IdentityRepository> identityRepositoryProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert opcoConfigFactoryProvider != null;
    this.opcoConfigFactoryProvider = opcoConfigFactoryProvider;
    assert identityRepositoryProvider != null;
    this.identityRepositoryProvider = identityRepositoryProvider;
  }

  public static MembersInjector<OfferCategoriesLayout> create(Provider<OfferCategoriesPresenter> presenterProvider, Provider<OpcoConfigFactory> opcoConfigFactoryProvider, Provider<IdentityRepository> identityRepositoryProvider) {  
      return new OfferCategoriesLayout_MembersInjector(presenterProvider, opcoConfigFactoryProvider, identityRepositoryProvider);
  }

  @Override
  public void injectMembers(OfferCategoriesLayout instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The layout's injected fields are package-private, so they can be assigned directly here
    // without reflection.
    instance.presenter = presenterProvider.get();
    instance.opcoConfigFactory = opcoConfigFactoryProvider.get();
    instance.identityRepository = identityRepositoryProvider.get();
  }
}
