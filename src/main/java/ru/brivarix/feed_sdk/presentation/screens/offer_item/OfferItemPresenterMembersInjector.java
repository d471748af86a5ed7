/*
 * Dagger factory that builds OfferPresenter instances. get() draws one value from each of the
 * fifteen providers and passes them to the OfferPresenter constructor in a fixed order. It then
 * hands the new object to the members injector, so any field or method injection runs after
 * construction. Nothing is cached here, so every get() returns a new presenter. The class
 * implements Factory, so callers obtain presenters through get() rather than injectMembers.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.data.network.NetworkStatusChecker;
import ru.brivarix.feed_sdk.domain.channel.usecase.ChannelFetchUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.SubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.UnsubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.contacts.usecase.OfferByIdUseCase;
import ru.brivarix.feed_sdk.domain.offer.usecase.AddOfferToFavoritesUseCase;
import ru.brivarix.feed_sdk.domain.offer.usecase.GetOfferDetailsUseCase;
import ru.brivarix.feed_sdk.domain.offer.usecase.RemoveFavoriteAction;
import ru.brivarix.feed_sdk.domain.offer.usecase.SendFeedbackAction;
import ru.brivarix.feed_sdk.domain.offer.usecase.TrackResponseAction;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.player.PlayerController;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.VideoPlayerController;

public final class OfferItemPresenterMembersInjector implements Factory<OfferPresenter> {
  /**
   * Applied to the presenter only after its constructor returns, so nothing it injects is set yet
   * while the OfferPresenter constructor runs.
   */
  private final MembersInjector<OfferPresenter> membersInjector;

  /**
   * Each provider feeds one constructor argument, in declaration order: Context first, then
   * GetOfferDetailsUseCase, AddOfferToFavoritesUseCase, RemoveFavoriteAction,
   * SubscribeChannelUseCase, UnsubscribeChannelUseCase, ChannelFetchUseCase, TrackResponseAction,
   * OfferByIdUseCase, SendFeedbackAction, AnalyticsTracker, VideoPlayerController,
   * PlayerController, SdkEventBus, and NetworkStatusChecker last.
   */
  private final Provider<Context> contextProvider;

  /**
   * Feeds the second argument; the field names here follow no pattern of the types, so go by the
   * generic type when rewiring.
   */
  private final Provider<GetOfferDetailsUseCase> offerRepositoryProvider;

  private final Provider<AddOfferToFavoritesUseCase> offerCacheProvider;

  private final Provider<RemoveFavoriteAction> offerUseCaseProvider;

  private final Provider<SubscribeChannelUseCase> channelUseCaseProvider;

  /**
   * Feeds the sixth argument, an UnsubscribeChannelUseCase, while the SubscribeChannelUseCase
   * above feeds the fifth.
   */
  private final Provider<UnsubscribeChannelUseCase> channelRepositoryProvider;

  private final Provider<ChannelFetchUseCase> channelModelProvider;

  private final Provider<TrackResponseAction> offerStateProvider;

  private final Provider<OfferByIdUseCase> contactsRepositoryProvider;

  /**
   * Feeds the tenth argument, the SendFeedbackAction, ahead of the AnalyticsTracker in eleventh
   * place.
   */
  private final Provider<SendFeedbackAction> offerAnalyticsProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<VideoPlayerController> videoPresenterProvider;

  /**
   * Feeds the thirteenth argument, the PlayerController, which follows the VideoPlayerController
   * in twelfth place.
   */
  private final Provider<PlayerController> presenterFactoryProvider;

  private final Provider<SdkEventBus> sdkProvider;

  private final Provider<NetworkStatusChecker> networkProvider;

  public OfferItemPresenterMembersInjector(
      MembersInjector<OfferPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<GetOfferDetailsUseCase> offerRepositoryProvider,
      Provider<AddOfferToFavoritesUseCase> offerCacheProvider,
      Provider<RemoveFavoriteAction> offerUseCaseProvider,
      Provider<SubscribeChannelUseCase> channelUseCaseProvider,
      Provider<UnsubscribeChannelUseCase> channelRepositoryProvider,
      Provider<ChannelFetchUseCase> channelModelProvider,
      Provider<TrackResponseAction> offerStateProvider,
      Provider<OfferByIdUseCase> contactsRepositoryProvider,
      Provider<SendFeedbackAction> offerAnalyticsProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<VideoPlayerController> videoPresenterProvider,
      Provider<PlayerController> presenterFactoryProvider,
      Provider<SdkEventBus> sdkProvider,
      Provider<NetworkStatusChecker> networkProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is kept
    // and fails with NullPointerException at the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert offerRepositoryProvider != null;
    this.offerRepositoryProvider = offerRepositoryProvider;
    assert offerCacheProvider != null;
    this.offerCacheProvider = offerCacheProvider;
    assert offerUseCaseProvider != null;
    this.offerUseCaseProvider = offerUseCaseProvider;
    assert channelUseCaseProvider != null;
    this.channelUseCaseProvider = channelUseCaseProvider;
    assert channelRepositoryProvider != null;
    this.channelRepositoryProvider = channelRepositoryProvider;
    assert channelModelProvider != null;
    this.channelModelProvider = channelModelProvider;
    assert offerStateProvider != null;
    this.offerStateProvider = offerStateProvider;
    assert contactsRepositoryProvider != null;
    this.contactsRepositoryProvider = contactsRepositoryProvider;
    assert offerAnalyticsProvider != null;
    this.offerAnalyticsProvider = offerAnalyticsProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert videoPresenterProvider != null;
    this.videoPresenterProvider = videoPresenterProvider;
    assert presenterFactoryProvider != null;
    this.presenterFactoryProvider = presenterFactoryProvider;
    assert sdkProvider != null;
    this.sdkProvider = sdkProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
  }

  @Override
  public OfferPresenter get() {
    // injectMembers runs the members injector on the new presenter and returns that same instance.
    // Java evaluates the arguments left to right, so the providers are queried in constructor
    // order on every call. A provider that builds new objects therefore gives each presenter its
    // own instance.
    return MembersInjectors.injectMembers(
        membersInjector,
        new OfferPresenter(
            contextProvider.get(),
            offerRepositoryProvider.get(),
            offerCacheProvider.get(),
            offerUseCaseProvider.get(),
            channelUseCaseProvider.get(),
            channelRepositoryProvider.get(),
            channelModelProvider.get(),
            offerStateProvider.get(),
            contactsRepositoryProvider.get(),
            offerAnalyticsProvider.get(),
            analyticsProvider.get(),
            videoPresenterProvider.get(),
            presenterFactoryProvider.get(),
            sdkProvider.get(),
            networkProvider.get()));
  }

  /**
   * Static entry point equivalent to the constructor; it only stores the providers, so nothing is
   * built until get() is called.
   */
  public static Factory<OfferPresenter> create(
      MembersInjector<OfferPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<GetOfferDetailsUseCase> offerRepositoryProvider,
      Provider<AddOfferToFavoritesUseCase> offerCacheProvider,
      Provider<RemoveFavoriteAction> offerUseCaseProvider,
      Provider<SubscribeChannelUseCase> channelUseCaseProvider,
      Provider<UnsubscribeChannelUseCase> channelRepositoryProvider,
      Provider<ChannelFetchUseCase> channelModelProvider,
      Provider<TrackResponseAction> offerStateProvider,
      Provider<OfferByIdUseCase> contactsRepositoryProvider,
      Provider<SendFeedbackAction> offerAnalyticsProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<VideoPlayerController> videoPresenterProvider,
      Provider<PlayerController> presenterFactoryProvider,
      Provider<SdkEventBus> sdkProvider,
      Provider<NetworkStatusChecker> networkProvider) {
    return new OfferItemPresenterMembersInjector(
        membersInjector,
        contextProvider,
        offerRepositoryProvider,
        offerCacheProvider,
        offerUseCaseProvider,
        channelUseCaseProvider,
        channelRepositoryProvider,
        channelModelProvider,
        offerStateProvider,
        contactsRepositoryProvider,
        offerAnalyticsProvider,
        analyticsProvider,
        videoPresenterProvider,
        presenterFactoryProvider,
        sdkProvider,
        networkProvider);
  }
}
