/*
 * Dagger factory that builds ChannelPresenter from ten providers, one per constructor argument,
 * plus a MembersInjector. get() draws a value from each provider in the constructor's parameter
 * order and constructs the presenter. It then passes the presenter through
 * MembersInjectors.injectMembers before returning it. The static create method only wraps the
 * constructor, so both give the same kind of factory.
 */
package ru.brivarix.feed_sdk.presentation.screens.channel_item;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.data.network.NetworkStatusChecker;
import ru.brivarix.feed_sdk.domain.channel.usecase.ChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.OfferFavoriteUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.SubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.UnsubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.offer.usecase.AddOfferToFavoritesUseCase;
import ru.brivarix.feed_sdk.domain.offer.usecase.RemoveFavoriteAction;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.screens.offers.OfferItemFactory;

public final class ChannelPresenterFactory implements Factory<ChannelPresenter> {
  /**
   * Applied to each presenter after construction, for any injection beyond the constructor.
   */
  private final MembersInjector<ChannelPresenter> membersInjector;

  private final Provider<SubscribeChannelUseCase> subscribeUseCaseProvider;

  private final Provider<UnsubscribeChannelUseCase> unsubscribeUseCaseProvider;

  private final Provider<AddOfferToFavoritesUseCase> addFavoriteUseCaseProvider;

  private final Provider<RemoveFavoriteAction> removeFavoriteUseCaseProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  /**
   * Feeds the presenter's channelUseCase field, which loads the channel's offer pages.
   */
  private final Provider<OfferFavoriteUseCase> channelUseCaseProvider;

  /**
   * Feeds channelOffersUseCase, which loads the channel itself.
   */
  private final Provider<ChannelUseCase> channelOffersUseCaseProvider;

  private final Provider<SdkEventBus> sessionProvider;

  private final Provider<NetworkStatusChecker> networkCheckerProvider;

  private final Provider<OfferItemFactory> offerItemFactoryProvider;

  public ChannelPresenterFactory(
      MembersInjector<ChannelPresenter> membersInjector,
      Provider<SubscribeChannelUseCase> subscribeUseCaseProvider,
      Provider<UnsubscribeChannelUseCase> unsubscribeUseCaseProvider,
      Provider<AddOfferToFavoritesUseCase> addFavoriteUseCaseProvider,
      Provider<RemoveFavoriteAction> removeFavoriteUseCaseProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<OfferFavoriteUseCase> channelUseCaseProvider,
      Provider<ChannelUseCase> channelOffersUseCaseProvider,
      Provider<SdkEventBus> sessionProvider,
      Provider<NetworkStatusChecker> networkCheckerProvider,
      Provider<OfferItemFactory> offerItemFactoryProvider) {
    // These asserts run only when Java assertions are enabled. With them off, a null argument is
    // stored and the failure surfaces later, when get() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert subscribeUseCaseProvider != null;
    this.subscribeUseCaseProvider = subscribeUseCaseProvider;
    assert unsubscribeUseCaseProvider != null;
    this.unsubscribeUseCaseProvider = unsubscribeUseCaseProvider;
    assert addFavoriteUseCaseProvider != null;
    this.addFavoriteUseCaseProvider = addFavoriteUseCaseProvider;
    assert removeFavoriteUseCaseProvider != null;
    this.removeFavoriteUseCaseProvider = removeFavoriteUseCaseProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert channelUseCaseProvider != null;
    this.channelUseCaseProvider = channelUseCaseProvider;
    assert channelOffersUseCaseProvider != null;
    this.channelOffersUseCaseProvider = channelOffersUseCaseProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert networkCheckerProvider != null;
    this.networkCheckerProvider = networkCheckerProvider;
    assert offerItemFactoryProvider != null;
    this.offerItemFactoryProvider = offerItemFactoryProvider;
  }

  /**
   * Each call creates a new presenter; whether its dependencies are shared across calls depends on
   * what each provider returns. The argument order must match ChannelPresenter's constructor.
   */
  @Override
  public ChannelPresenter get() {
    // injectMembers receives the finished presenter, so any further injection happens after every
    // constructor dependency is set.
    return MembersInjectors.injectMembers(
        membersInjector,
        new ChannelPresenter(
            subscribeUseCaseProvider.get(),
            unsubscribeUseCaseProvider.get(),
            addFavoriteUseCaseProvider.get(),
            removeFavoriteUseCaseProvider.get(),
            analyticsProvider.get(),
            channelUseCaseProvider.get(),
            channelOffersUseCaseProvider.get(),
            sessionProvider.get(),
            networkCheckerProvider.get(),
            offerItemFactoryProvider.get()));
  }

  /**
   * Equivalent to calling the constructor, and the same null asserts apply.
   */
  public static Factory<ChannelPresenter> create(
      MembersInjector<ChannelPresenter> membersInjector,
      Provider<SubscribeChannelUseCase> subscribeUseCaseProvider,
      Provider<UnsubscribeChannelUseCase> unsubscribeUseCaseProvider,
      Provider<AddOfferToFavoritesUseCase> addFavoriteUseCaseProvider,
      Provider<RemoveFavoriteAction> removeFavoriteUseCaseProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<OfferFavoriteUseCase> channelUseCaseProvider,
      Provider<ChannelUseCase> channelOffersUseCaseProvider,
      Provider<SdkEventBus> sessionProvider,
      Provider<NetworkStatusChecker> networkCheckerProvider,
      Provider<OfferItemFactory> offerItemFactoryProvider) {
    return new ChannelPresenterFactory(
        membersInjector,
        subscribeUseCaseProvider,
        unsubscribeUseCaseProvider,
        addFavoriteUseCaseProvider,
        removeFavoriteUseCaseProvider,
        analyticsProvider,
        channelUseCaseProvider,
        channelOffersUseCaseProvider,
        sessionProvider,
        networkCheckerProvider,
        offerItemFactoryProvider);
  }
}
