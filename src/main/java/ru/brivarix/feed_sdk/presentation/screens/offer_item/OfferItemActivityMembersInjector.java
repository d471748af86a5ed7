/*
 * Dagger members injector that fills the injectable fields of an existing OfferItemActivity from
 * six providers. The constructor or create captures the providers once without querying them. Each
 * injectMembers call then asks every provider for a value and writes it into the matching field,
 * so the activity may read those fields only after injection has run.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.data.network.ValidatedStringObservable;
import ru.brivarix.feed_sdk.player.model.Track;
import ru.brivarix.feed_sdk.presentation.Mapper;
import ru.brivarix.feed_sdk.presentation.screens.link.CustomTabsHelper;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemContract.Presenter;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.OfferItemAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.ItemFactory;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.AudioTrackItem;

public final class OfferItemActivityMembersInjector
    implements MembersInjector<OfferItemActivity> {
  private final Provider<Presenter> presenterProvider;

  private final Provider<OfferItemAdapter> adapterProvider;

  private final Provider<ItemFactory> itemBinderProvider;

  private final Provider<CustomTabsHelper> customTabsHelperProvider;

  private final Provider<Mapper<Track, AudioTrackItem>> trackPresenterProvider;

  private final Provider<ValidatedStringObservable> networkClientProvider;

  public OfferItemActivityMembersInjector(
      Provider<Presenter> presenterProvider,
      Provider<OfferItemAdapter> adapterProvider,
      Provider<ItemFactory> itemBinderProvider,
      Provider<CustomTabsHelper> customTabsHelperProvider,
      Provider<Mapper<Track, AudioTrackItem>> trackPresenterProvider,
      Provider<ValidatedStringObservable> networkClientProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails with NullPointerException at the first injectMembers call.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert itemBinderProvider != null;
    this.itemBinderProvider = itemBinderProvider;
    assert customTabsHelperProvider != null;
    this.customTabsHelperProvider = customTabsHelperProvider;
    assert trackPresenterProvider != null;
    this.trackPresenterProvider = trackPresenterProvider;
    assert networkClientProvider != null;
    this.networkClientProvider = networkClientProvider;
  }

  public static MembersInjector<OfferItemActivity> create(
      Provider<Presenter> presenterProvider,
      Provider<OfferItemAdapter> adapterProvider,
      Provider<ItemFactory> itemBinderProvider,
      Provider<CustomTabsHelper> customTabsHelperProvider,
      Provider<Mapper<Track, AudioTrackItem>> trackPresenterProvider,
      Provider<ValidatedStringObservable> networkClientProvider) {
    return new OfferItemActivityMembersInjector(
        presenterProvider,
        adapterProvider,
        itemBinderProvider,
        customTabsHelperProvider,
        trackPresenterProvider,
        networkClientProvider);
  }

  @Override
  public void injectMembers(OfferItemActivity instance) {
    // A null activity is rejected before any provider is queried, so no provider side effects
    // happen for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Field names differ from provider names: itemBinderProvider fills holderFactories,
    // customTabsHelperProvider fills linkController, trackPresenterProvider fills trackMapper and
    // networkClientProvider fills urlSettings. Every call queries all six providers again, so
    // whether a value is new or shared depends on each provider.
    instance.presenter = presenterProvider.get();
    instance.adapter = adapterProvider.get();
    instance.holderFactories = itemBinderProvider.get();
    instance.linkController = customTabsHelperProvider.get();
    instance.trackMapper = trackPresenterProvider.get();
    instance.urlSettings = networkClientProvider.get();
  }
}
