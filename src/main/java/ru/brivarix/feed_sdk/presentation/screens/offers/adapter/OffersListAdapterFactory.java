/*
 * Dagger factory that builds a new OffersListAdapter on every get(). It pulls one DelegateProvider
 * and one ItemDiffer from its providers, passes them to the constructor, then runs the members
 * injector on the new adapter.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.presentation.adapter.ItemDiffer;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.DelegateProvider;

public final class OffersListAdapterFactory implements Factory<OffersListAdapter> {
  private final MembersInjector<OffersListAdapter> membersInjector;

  private final Provider<DelegateProvider> adapterProvider;

  private final Provider<ItemDiffer> favoriteProvider;

  public OffersListAdapterFactory(
      MembersInjector<OffersListAdapter> membersInjector,
      Provider<DelegateProvider> adapterProvider,
      Provider<ItemDiffer> favoriteProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument is stored and
    // fails later, inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert favoriteProvider != null;
    this.favoriteProvider = favoriteProvider;
  }

  @Override
  public OffersListAdapter get() {
    // Constructor injection happens first and field injection second, so fields that Dagger
    // injects are not yet set while the constructor runs.
    return MembersInjectors.injectMembers(membersInjector, new OffersListAdapter(adapterProvider.get(), favoriteProvider.get()));
  }

  public static Factory<OffersListAdapter> create(MembersInjector<OffersListAdapter> membersInjector, Provider<DelegateProvider> adapterProvider, Provider<ItemDiffer> favoriteProvider) {
    return new OffersListAdapterFactory(membersInjector, adapterProvider, favoriteProvider);
  }
}
