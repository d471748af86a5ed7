package ru.brivarix.feed_sdk.presentation.screens.channels;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.data.network.NetworkStatusChecker;
import ru.brivarix.feed_sdk.domain.channel.usecase.ChannelsListUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.SubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.UnsubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.contacts.usecase.SyncContactsUseCase;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;

/**
 * Each get() builds a new presenter from fresh provider values, then runs members injection on it.
 */
public final class ChannelListPresenterFactory implements Factory<ChannelListPresenter> {
  private final MembersInjector<ChannelListPresenter> membersInjector;

  private final Provider<ChannelsListUseCase> channelInteractorProvider;

  private final Provider<SubscribeChannelUseCase> subscribeUseCaseProvider;

  private final Provider<UnsubscribeChannelUseCase> unsubscribeUseCaseProvider;

  private final Provider<SyncContactsUseCase> contactsUseCaseProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<SdkEventBus> offerRouterProvider;

  private final Provider<ChannelViewModel.ChannelComparator> channelComparatorProvider;

  private final Provider<NetworkStatusChecker> networkMonitorProvider;

  public ChannelListPresenterFactory(
      MembersInjector<ChannelListPresenter> membersInjector,
      Provider<ChannelsListUseCase> channelInteractorProvider,
      Provider<SubscribeChannelUseCase> subscribeUseCaseProvider,
      Provider<UnsubscribeChannelUseCase> unsubscribeUseCaseProvider,
      Provider<SyncContactsUseCase> contactsUseCaseProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<SdkEventBus> offerRouterProvider,
      Provider<ChannelViewModel.ChannelComparator> channelComparatorProvider,
      Provider<NetworkStatusChecker> networkMonitorProvider) {
    // These asserts fire only when JVM assertions are enabled. Otherwise a null provider fails
    // later, at get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert channelInteractorProvider != null;
    this.channelInteractorProvider = channelInteractorProvider;
    assert subscribeUseCaseProvider != null;
    this.subscribeUseCaseProvider = subscribeUseCaseProvider;
    assert unsubscribeUseCaseProvider != null;
    this.unsubscribeUseCaseProvider = unsubscribeUseCaseProvider;
    assert contactsUseCaseProvider != null;
    this.contactsUseCaseProvider = contactsUseCaseProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert offerRouterProvider != null;
    this.offerRouterProvider = offerRouterProvider;
    assert channelComparatorProvider != null;
    this.channelComparatorProvider = channelComparatorProvider;
    assert networkMonitorProvider != null;
    this.networkMonitorProvider = networkMonitorProvider;
  }

  @Override
  public ChannelListPresenter get() {
    // Arguments follow ChannelListPresenter's constructor order, so a change to that signature
    // must be mirrored here. injectMembers returns the same presenter after injecting it.
    return MembersInjectors.injectMembers(
        membersInjector,
        new ChannelListPresenter(
            channelInteractorProvider.get(),
            subscribeUseCaseProvider.get(),
            unsubscribeUseCaseProvider.get(),
            contactsUseCaseProvider.get(),
            analyticsProvider.get(),
            offerRouterProvider.get(),
            channelComparatorProvider.get(),
            networkMonitorProvider.get()));
  }

  /**
   * Static entry point. It is equivalent to calling the constructor with the same providers.
   */
  public static Factory<ChannelListPresenter> create(
      MembersInjector<ChannelListPresenter> membersInjector,
      Provider<ChannelsListUseCase> channelInteractorProvider,
      Provider<SubscribeChannelUseCase> subscribeUseCaseProvider,
      Provider<UnsubscribeChannelUseCase> unsubscribeUseCaseProvider,
      Provider<SyncContactsUseCase> contactsUseCaseProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<SdkEventBus> offerRouterProvider,
      Provider<ChannelViewModel.ChannelComparator> channelComparatorProvider,
      Provider<NetworkStatusChecker> networkMonitorProvider) {
    return new ChannelListPresenterFactory(
        membersInjector,
        channelInteractorProvider,
        subscribeUseCaseProvider,
        unsubscribeUseCaseProvider,
        contactsUseCaseProvider,
        analyticsProvider,
        offerRouterProvider,
        channelComparatorProvider,
        networkMonitorProvider);
  }
}
