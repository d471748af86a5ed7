/*
 * Wires everything a ChannelItemActivity needs from one AppComponent. The Builder checks that an
 * AppComponent was supplied, and the constructor then runs initialize. initialize turns each
 * AppComponent accessor into a Provider and chains those providers into use-case, presenter,
 * adapter and scroll-listener providers. It ends by handing six of them to a MembersInjector,
 * which inject uses. Providers wrapped in DoubleCheck build their value once per component and
 * return it on every later get. All other providers add no caching of their own.
 */
package ru.brivarix.feed_sdk.presentation.screens.channel_item.di;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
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
import ru.brivarix.feed_sdk.domain.channel.usecase.ChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.ChannelUseCaseFactory;
import ru.brivarix.feed_sdk.domain.channel.usecase.OfferFavoriteUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.ChannelSyncUseCaseFactory;
import ru.brivarix.feed_sdk.domain.channel.usecase.SubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.SubscribeChannelUseCaseFactory;
import ru.brivarix.feed_sdk.domain.channel.usecase.UnsubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.UnsubscribeChannelUseCaseFactory;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;
import ru.brivarix.feed_sdk.domain.offer.usecase.AddOfferToFavoritesUseCase;
import ru.brivarix.feed_sdk.domain.offer.usecase.AddOfferToFavoritesUseCase_Factory;
import ru.brivarix.feed_sdk.domain.offer.usecase.RemoveFavoriteAction;
import ru.brivarix.feed_sdk.domain.offer.usecase.RemoveFavoriteActionFactory;
import ru.brivarix.feed_sdk.presentation.adapter.ItemDifferFactory;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.DelegateProvider;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.scroll.ScrollStateListener;
import ru.brivarix.feed_sdk.presentation.scroll.ScrollStateListenerFactory;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.ChannelItemActivity;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.ChannelItemMembersInjector;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.ChannelOfferItemFactoryFactory;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.ChannelPresenter;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.ChannelPresenterFactory;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.ChannelItemContract.ChannelContract;
import ru.brivarix.feed_sdk.presentation.screens.offers.OfferItemFactory;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OffersListAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OffersListAdapterFactory;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.factory.ItemFactoryProvider;
import ru.brivarix.feed_sdk.utils.scroll.GlideScrollListener;
import ru.brivarix.feed_sdk.utils.scroll.GlideScrollListener_Factory;

public final class DaggerChannelItemComponent implements ChannelItemInjector {
  /**
   * Not cached: each get asks the AppComponent for its Context again.
   */
  private Provider<Context> getContextProvider;

  /**
   * Cached through DoubleCheck, so two activities injected through one component share the same
   * LinearLayoutManager.
   */
  private Provider<LinearLayoutManager> linearLayoutManagerProvider;
  private Provider<SdkEventBus> configProvider;
  private Provider<ChannelRepository> channelRepositoryProvider;
  private Provider<SubscribeChannelUseCase> channelLoaderProvider;
  private Provider<UnsubscribeChannelUseCase> channelUpdaterProvider;
  private Provider<OfferRepository> offerRepositoryProvider;
  private Provider<AddOfferToFavoritesUseCase> offerLoaderProvider;
  private Provider<RemoveFavoriteAction> offerSubscriberProvider;
  private Provider<OfferFavoriteUseCase> offerFavoriteUseCaseProvider;
  private Provider<ChannelUseCase> channelUseCaseProvider;
  private Provider<NetworkStatusChecker> networkStatusCheckerProvider;
  private Provider<OfferItemFactory> offerItemFactoryProvider;
  private Provider<ChannelPresenter> channelPresenterProvider;
  /**
   * Same object as channelPresenterProvider, seen through the ChannelContract type.
   */
  private Provider<ChannelContract> presenterProvider;
  private Provider<DelegateProvider> adapterDependencyProvider;
  private Provider<OffersListAdapter> adapterProvider;
  private Provider<AnalyticsTracker> analyticsProvider;
  private Provider<GlideScrollListener> layoutHelperProvider;
  /**
   * Holds the cached GlideScrollListener, typed as a plain RecyclerView.OnScrollListener.
   */
  private Provider<RecyclerView.OnScrollListener> decorationProvider;
  private Provider<ScrollStateListener> resourceWrapperProvider;
  /**
   * Holds the cached ScrollStateListener, typed as a plain RecyclerView.OnScrollListener.
   */
  private Provider<RecyclerView.OnScrollListener> itemAnimatorProvider;
  /**
   * Assigned last in initialize; inject depends on it, so inject only works once initialize has
   * completed.
   */
  private MembersInjector<ChannelItemActivity> membersInjector;

  /**
   * Private, so only Builder.build reaches it, and build has already rejected a missing
   * AppComponent.
   */
  private DaggerChannelItemComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The raw Provider casts below let a provider of a concrete type be stored as a provider of its
   * interface or supertype. This annotation silences the unchecked warnings those casts cause.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each AppComponent-backed provider stores the builder's AppComponent and calls it on every
    // get, not at construction time.
    this.getContextProvider = new ContextProvider(builder.appComponent);

    // The Context is only requested when the first LinearLayoutManager is built.
    this.linearLayoutManagerProvider =
        DoubleCheck.provider(LinearLayoutManagerFactory.create(getContextProvider));

    // Order matters here. Each factory captures the provider fields as they stand when it is
    // created, so a dependency must be assigned before anything that uses it. Otherwise the
    // factory would capture null.
    this.configProvider = new ConfigProvider(builder.appComponent);
    this.channelRepositoryProvider = new ChannelRepositoryProvider(builder.appComponent);
    // Passing a no-op MembersInjector means nothing is injected into the use case after it is
    // constructed. Only the two providers are passed in.
    this.channelLoaderProvider = SubscribeChannelUseCaseFactory.create(
        MembersInjectors.<SubscribeChannelUseCase>noOp(), channelRepositoryProvider, configProvider);
    this.channelUpdaterProvider = UnsubscribeChannelUseCaseFactory.create(
        MembersInjectors.<UnsubscribeChannelUseCase>noOp(),
        channelRepositoryProvider,
        configProvider);

    this.offerRepositoryProvider = new OfferRepositoryProvider(builder.appComponent);
    this.offerLoaderProvider = AddOfferToFavoritesUseCase_Factory.create(
        MembersInjectors.<AddOfferToFavoritesUseCase>noOp(), offerRepositoryProvider, configProvider);
    this.offerSubscriberProvider = RemoveFavoriteActionFactory.create(
        MembersInjectors.<RemoveFavoriteAction>noOp(), offerRepositoryProvider, configProvider);

    // The raw cast exposes ItemFactoryProvider's provider as a Provider<DelegateProvider>.
    // DoubleCheck keeps one DelegateProvider for the whole component.
    this.adapterDependencyProvider =
        DoubleCheck.provider((Provider) ItemFactoryProvider.create());
    // Not wrapped in DoubleCheck, so any reuse of adapters depends on OffersListAdapterFactory.
    // The differ comes from ItemDifferFactory.instance().
    this.adapterProvider = OffersListAdapterFactory.create(
        MembersInjectors.<OffersListAdapter>noOp(), adapterDependencyProvider, ItemDifferFactory.instance());

    // Not cached, so each consumer that calls get asks AppComponent.analyticsTracker() again.
    this.analyticsProvider = new AnalyticsProvider(builder.appComponent);

    this.offerFavoriteUseCaseProvider = ChannelSyncUseCaseFactory.create(
        MembersInjectors.<OfferFavoriteUseCase>noOp(), offerRepositoryProvider, configProvider);
    this.channelUseCaseProvider = ChannelUseCaseFactory.create(
        MembersInjectors.<ChannelUseCase>noOp(), channelRepositoryProvider, configProvider);
    this.networkStatusCheckerProvider = new NetworkStatusCheckerProvider(builder.appComponent);
    this.offerItemFactoryProvider = DoubleCheck.provider((Provider) ChannelOfferItemFactoryFactory.create());
    // The presenter is cached once per component. It receives providers rather than built objects,
    // so its ten dependencies are only resolved when ChannelPresenterFactory asks for them.
    this.channelPresenterProvider = DoubleCheck.provider(ChannelPresenterFactory.create(
        MembersInjectors.<ChannelPresenter>noOp(),
        channelLoaderProvider,
        channelUpdaterProvider,
        offerLoaderProvider,
        offerSubscriberProvider,
        analyticsProvider,
        offerFavoriteUseCaseProvider,
        channelUseCaseProvider,
        configProvider,
        networkStatusCheckerProvider,
        offerItemFactoryProvider));
    // Wrapping the already cached channelPresenterProvider yields the same single presenter
    // instance. The raw cast lets it be served as a ChannelContract.
    this.presenterProvider = DoubleCheck.provider((Provider) channelPresenterProvider);

    // Creates a GlideScrollListener from the shared Context provider. It is not cached until the
    // next wrap.
    this.layoutHelperProvider =
        GlideScrollListener_Factory.create(MembersInjectors.<GlideScrollListener>noOp(), getContextProvider);

    // One GlideScrollListener per component, served to the activity as its first scroll listener.
    this.decorationProvider = DoubleCheck.provider((Provider) layoutHelperProvider);

    // The ScrollStateListener depends only on analytics.
    this.resourceWrapperProvider = ScrollStateListenerFactory.create(MembersInjectors.<ScrollStateListener>noOp(), analyticsProvider);

    // One ScrollStateListener per component, served as the second scroll listener.
    this.itemAnimatorProvider = DoubleCheck.provider((Provider) resourceWrapperProvider);

    // The argument order must match ChannelItemMembersInjector.create. The two OnScrollListener
    // providers have the same type, so swapping them would still compile.
    this.membersInjector = ChannelItemMembersInjector.create(
        presenterProvider,
        adapterProvider,
        linearLayoutManagerProvider,
        analyticsProvider,
        decorationProvider,
        itemAnimatorProvider);
  }

  @Override
  public void inject(ChannelItemActivity activity) {
    // Each call fills the activity from the providers above. Cached values are shared between
    // calls and uncached ones are fetched again.
    membersInjector.injectMembers(activity);
  }

  /**
   * A builder for the {@link ChannelItemInjector}.
   */
  public static final class Builder {
    /**
     * Stays null until appComponent(...) is called; build refuses to proceed while it is null.
     */
    private AppComponent appComponent;

      private Builder() {
      }

    /**
     * Throws IllegalStateException naming AppComponent when no component was set. Each call
     * creates a separate component with its own cached instances.
     */
    public ChannelItemInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerChannelItemComponent(this);
    }

    /** Sets the {@link AppComponent} instance this component will depend upon. */
    public Builder appComponent(AppComponent component) {
      // A null argument fails immediately with NullPointerException. A second call replaces the
      // earlier component.
      this.appComponent = Preconditions.checkNotNull(component);
      return this;
    }
  }

  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      // If AppComponent returns null, checkNotNull throws NullPointerException with this message.
      // The failure shows up at get time, when a dependent object is first built, rather than at
      // build time.
      return Preconditions.checkNotNull(
          appComponent.context(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class NetworkStatusCheckerProvider implements Provider<NetworkStatusChecker> {
    private final AppComponent appComponent;

    NetworkStatusCheckerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NetworkStatusChecker get() {
      return Preconditions.checkNotNull(
          appComponent.networkStatusChecker(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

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

  private static class OfferRepositoryProvider implements Provider<OfferRepository> {
    private final AppComponent appComponent;

    OfferRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public OfferRepository get() {
      // The value returned by AppComponent.offerComponent() is what serves as the OfferRepository
      // here.
      return Preconditions.checkNotNull(
          appComponent.offerComponent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ConfigProvider implements Provider<SdkEventBus> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SdkEventBus get() {
      // The SdkEventBus handed to every use case comes from AppComponent.sdkConfig().
      return Preconditions.checkNotNull(appComponent.sdkConfig(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ChannelRepositoryProvider implements Provider<ChannelRepository> {
    private final AppComponent appComponent;

    ChannelRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ChannelRepository get() {
      // The ChannelRepository is taken from AppComponent.channelComponent(), and the same null
      // check applies.
      return Preconditions.checkNotNull(
          appComponent.channelComponent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
