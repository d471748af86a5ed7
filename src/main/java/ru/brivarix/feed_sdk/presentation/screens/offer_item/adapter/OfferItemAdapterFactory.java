/*
 * Dagger factory that builds an OfferItemAdapter. Each get() constructs a new adapter from fresh
 * values of the two providers, then runs the members injector on it, so field injection happens
 * after the constructor. The providers are read on every call, so whether results are shared
 * depends on the providers, not on this class.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.presentation.adapter.ItemDiffer;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.DelegateProvider;

public final class OfferItemAdapterFactory implements Factory<OfferItemAdapter> {
  private final MembersInjector<OfferItemAdapter> membersInjector;

  private final Provider<DelegateProvider> presenterProvider;

  private final Provider<ItemDiffer> dataProvider;

  public OfferItemAdapterFactory(
      MembersInjector<OfferItemAdapter> membersInjector,
      Provider<DelegateProvider> presenterProvider,
      Provider<ItemDiffer> dataProvider) {
    // These null checks are assert statements, so they run only when assertions are enabled in the
    // JVM.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public OfferItemAdapter get() {
    return newInstance();
  }

  public OfferItemAdapter newInstance() {
    return MembersInjectors
        .injectMembers(
            membersInjector, new OfferItemAdapter(presenterProvider.get(), dataProvider.get()));
  }

  /**
   * Static entry point that returns the same factory as the constructor, typed as the Factory
   * interface.
   */
  public static Factory<OfferItemAdapter> create(
      MembersInjector<OfferItemAdapter> membersInjector,
      Provider<DelegateProvider> presenterProvider,
      Provider<ItemDiffer> dataProvider) {
    return new OfferItemAdapterFactory(membersInjector, presenterProvider, dataProvider);
  }
}
