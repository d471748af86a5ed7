/*
 * Wires the channel list screen's object graph from an AppComponent. Small adapter providers pull
 * repositories, the SdkEventBus, analytics, the network checker and the Context out of the
 * AppComponent. Use case factories are built on those, and they feed one ChannelListPresenter, one
 * scroll listener and the ChannelsAdapter factory that inject hands to a ChannelListFragment.
 * Construction goes only through Builder, which requires setComponent before build. Providers
 * wrapped in DoubleCheck give out one cached instance for this component's life; the others create
 * a new object on every get.
 */
package ru.brivarix.feed_sdk.presentation.screens.channels.di;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.data.network.NetworkStatusChecker;
import ru.brivarix.feed_sdk.di.AppComponent;
import ru.brivarix.feed_sdk.domain.channel.repository.ChannelRepository;
import ru.brivarix.feed_sdk.domain.channel.usecase.ChannelsListUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.ChannelsListUseCaseFactory;
import ru.brivarix.feed_sdk.domain.channel.usecase.SubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.SubscribeChannelUseCaseFactory;
import ru.brivarix.feed_sdk.domain.channel.usecase.UnsubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.UnsubscribeChannelUseCaseFactory;
import ru.brivarix.feed_sdk.domain.contacts.repository.ContactRepository;
import ru.brivarix.feed_sdk.domain.contacts.usecase.SyncContactsUseCase;
import ru.brivarix.feed_sdk.domain.contacts.usecase.SyncContactsUseCase_Factory;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModelFactory;
import ru.brivarix.feed_sdk.presentation.screens.channels.ChannelListContract;
import ru.brivarix.feed_sdk.presentation.screens.channels.ChannelListFragment;
import ru.brivarix.feed_sdk.presentation.screens.channels.ChannelListFragmentMembersInjector;
import ru.brivarix.feed_sdk.presentation.screens.channels.ChannelListPresenter;
import ru.brivarix.feed_sdk.presentation.screens.channels.ChannelListPresenterFactory;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.ChannelsAdapter;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.ChannelsAdapterFactory;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.factory.ItemViewFactoryProvider;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.AdapterItem;
import ru.brivarix.feed_sdk.utils.scroll.GlideScrollListener;
import ru.brivarix.feed_sdk.utils.scroll.GlideScrollListener_Factory;

public final class DaggerChannelScreenComponent implements ChannelScreenComponent {
  private Provider<ChannelRepository> channelRepositoryProvider;

  /**
   * Passed to all three channel use cases and to the presenter.
   */
  private Provider<SdkEventBus> feedConfigProvider;

  private Provider<ChannelsListUseCase> channelUseCaseProvider;

  /**
   * Its objects go to the presenter factory together with the list and unsubscribe use cases.
   */
  private Provider<SubscribeChannelUseCase> channelLoaderProvider;

  private Provider<UnsubscribeChannelUseCase> channelSaverProvider;

  private Provider<OfferRepository> offersRepositoryProvider;

  private Provider<ContactRepository> contactsRepositoryProvider;

  private Provider<SyncContactsUseCase> contactsUseCaseProvider;

  private Provider<AnalyticsTracker> analyticsProvider;

  private Provider<NetworkStatusChecker> networkServiceProvider;

  private Provider<ChannelListPresenter> channelsPresenterProvider;

  /**
   * Yields the same cached presenter as channelsPresenterProvider, typed as the contract's
   * Presenter for the fragment injector.
   */
  private Provider<ChannelListContract.Presenter> presenterFactoryProvider;

  private Provider<Context> contextProvider;

  private Provider<GlideScrollListener> utilsProvider;

  /**
   * Holds the cached GlideScrollListener, typed as a plain RecyclerView.OnScrollListener.
   */
  private Provider<RecyclerView.OnScrollListener> recycledViewPoolProvider;

  private Provider<ItemCreator<AdapterItem>> itemViewFactoryProvider;

  /**
   * Not cached: each get creates a new adapter around the shared item factory.
   */
  private Provider<ChannelsAdapter> channelsAdapterProvider;

  /**
   * Built last in initialize from the presenter, scroll listener and adapter providers; inject
   * delegates to it.
   */
  private MembersInjector<ChannelListFragment> injector;

  /**
   * Reachable only from Builder.build, which has already rejected a missing AppComponent. The
   * assert runs only with assertions enabled.
   */
  private DaggerChannelScreenComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once per component. Each provider must be assigned before any factory that takes it is
   * created, because the factories keep the reference they receive; moving a line above its
   * dependency passes null.
   */
  private void initialize(final Builder builder) {

    // The AppComponent adapters ask the AppComponent again on each get rather than storing the
    // value.
    this.channelRepositoryProvider = new ChannelRepositoryProvider(builder.appComponent);

    this.feedConfigProvider = new FeedConfigProvider(builder.appComponent);

    // The noOp injectors mean the use cases receive nothing beyond their constructor arguments.
    this.channelUseCaseProvider =
        ChannelsListUseCaseFactory.create(
            MembersInjectors.<ChannelsListUseCase>noOp(),
            channelRepositoryProvider,
            feedConfigProvider);

    this.channelLoaderProvider =
        SubscribeChannelUseCaseFactory.create(
            MembersInjectors.<SubscribeChannelUseCase>noOp(),
            channelRepositoryProvider,
            feedConfigProvider);

    this.channelSaverProvider =
        UnsubscribeChannelUseCaseFactory.create(
            MembersInjectors.<UnsubscribeChannelUseCase>noOp(),
            channelRepositoryProvider,
            feedConfigProvider);

    this.offersRepositoryProvider = new OffersRepositoryProvider(builder.appComponent);

    this.contactsRepositoryProvider = new ContactsRepositoryProvider(builder.appComponent);

    // Contact syncing is built from the offer and contact repositories.
    this.contactsUseCaseProvider =
        SyncContactsUseCase_Factory.create(
            MembersInjectors.<SyncContactsUseCase>noOp(),
            offersRepositoryProvider,
            contactsRepositoryProvider);

    this.analyticsProvider = new AnalyticsProvider(builder.appComponent);

    this.networkServiceProvider = new NetworkServiceProvider(builder.appComponent);

    // DoubleCheck makes the presenter one per component: the factory runs on the first get, and
    // later calls return that same instance.
    this.channelsPresenterProvider =
        DoubleCheck.provider(
            ChannelListPresenterFactory.create(
                MembersInjectors.<ChannelListPresenter>noOp(),
                channelUseCaseProvider,
                channelLoaderProvider,
                channelSaverProvider,
                contactsUseCaseProvider,
                analyticsProvider,
                feedConfigProvider,
                ChannelViewModelFactory.create(),
                networkServiceProvider));

    // The raw cast lets the ChannelListPresenter provider serve as a ChannelListContract.Presenter
    // provider. The outer cache stores what the inner one already caches, so both yield one
    // presenter.
    this.presenterFactoryProvider = DoubleCheck.provider((Provider) channelsPresenterProvider);

    this.contextProvider = new ContextProvider(builder.appComponent);

    // Unwrapped, this factory builds a new GlideScrollListener from the context on each get.
    this.utilsProvider = GlideScrollListener_Factory.create(MembersInjectors.<GlideScrollListener>
    noOp(), contextProvider);

    // Cached, so every fragment injected by this component shares one scroll listener.
    this.recycledViewPoolProvider =DoubleCheck.provider((Provider) utilsProvider);

    // One ItemViewFactory per component, shared by every adapter that channelsAdapterProvider
    // builds.
    this.itemViewFactoryProvider =
        DoubleCheck.provider((Provider) ItemViewFactoryProvider.create());

    this.channelsAdapterProvider =
        ChannelsAdapterFactory.create(
            MembersInjectors.<ChannelsAdapter>noOp(),
            itemViewFactoryProvider);

    // Captures the three providers; values are drawn from them each time a fragment is injected.
    this.injector =
        ChannelListFragmentMembersInjector.create(
            presenterFactoryProvider, recycledViewPoolProvider, channelsAdapterProvider);
  }

  @Override
  public void inject(ChannelListFragment fragment) {
    // Several fragments may be injected by one component; they share its cached presenter and
    // scroll listener.
    injector.injectMembers(fragment);
  }

  /**
   * Each build call makes a fresh graph with its own cached presenter, scroll listener and item
   * factory.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public ChannelScreenComponent build() {
      // A missing setComponent is reported here at build time, before any provider is created.
      if (appComponent == null) {
        throw new IllegalStateException(
            "" + AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerChannelScreenComponent(this);
    }

    public Builder setComponent(AppComponent appComponent) {
      // A null argument throws NullPointerException at once, so the field is never set to null.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Asks the AppComponent for the channel repository on each get. A null result throws
   * NullPointerException with the message below, so the use cases never receive null.
   */
  private static class ChannelRepositoryProvider implements Provider<ChannelRepository> {
    private final AppComponent appComponent;

    ChannelRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ChannelRepository get() {
      return Preconditions.checkNotNull(
          appComponent.channelComponent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for the SdkEventBus, read from the AppComponent's sdkConfig method.
   */
  private static class FeedConfigProvider implements Provider<SdkEventBus> {
    private final AppComponent appComponent;

    FeedConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SdkEventBus get() {
      return Preconditions.checkNotNull(
          appComponent.sdkConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for the offer repository used by contact syncing.
   */
  private static class OffersRepositoryProvider implements Provider<OfferRepository> {
    private final AppComponent appComponent;

    OffersRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public OfferRepository get() {
      return Preconditions.checkNotNull(
          appComponent.offerComponent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for the contact repository used by contact syncing.
   */
  private static class ContactsRepositoryProvider implements Provider<ContactRepository> {
    private final AppComponent appComponent;

    ContactsRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ContactRepository get() {
      return Preconditions.checkNotNull(
          appComponent.contactComponent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for the analytics tracker given to the presenter.
   */
  private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
    private final AppComponent appComponent;

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsTracker get() {
      return Preconditions.checkNotNull(
          appComponent.analyticsTracker(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for the NetworkStatusChecker, read from the AppComponent's networkApi method.
   */
  private static class NetworkServiceProvider implements Provider<NetworkStatusChecker> {
    private final AppComponent appComponent;

    NetworkServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NetworkStatusChecker get() {
      return Preconditions.checkNotNull(
          appComponent.networkApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for the Context that the scroll listener factory receives.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          appComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
