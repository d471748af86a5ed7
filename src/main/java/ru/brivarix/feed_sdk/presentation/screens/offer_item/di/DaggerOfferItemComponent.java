/*
 * Dagger component that wires OfferItemActivity. A Builder supplies the one required AppComponent.
 * initialize() then builds a graph of providers: small nested adapters pull the context,
 * repositories, event bus, analytics, video controller and network objects out of AppComponent.
 * Use-case factories are layered on those, and the presenter is assembled from them. The final
 * members injector receives the presenter, adapter, item factories, custom tabs helper, track
 * mapper and string observable, and inject() applies it to an activity. Providers wrapped in
 * DoubleCheck hand out one instance per component; the rest build a new object on every get().
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.di;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.data.network.NetworkStatusChecker;
import ru.brivarix.feed_sdk.data.network.ValidatedStringObservable;
import ru.brivarix.feed_sdk.di.AppComponent;
import ru.brivarix.feed_sdk.domain.channel.repository.ChannelRepository;
import ru.brivarix.feed_sdk.domain.channel.usecase.ChannelFetchUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.ChannelFetchUseCaseFactory;
import ru.brivarix.feed_sdk.domain.channel.usecase.SubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.SubscribeChannelUseCaseFactory;
import ru.brivarix.feed_sdk.domain.channel.usecase.UnsubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.UnsubscribeChannelUseCaseFactory;
import ru.brivarix.feed_sdk.domain.contacts.usecase.OfferByIdUseCase;
import ru.brivarix.feed_sdk.domain.contacts.usecase.OfferByIdUseCase_Factory;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;
import ru.brivarix.feed_sdk.domain.offer.usecase.AddOfferToFavoritesUseCase;
import ru.brivarix.feed_sdk.domain.offer.usecase.AddOfferToFavoritesUseCase_Factory;
import ru.brivarix.feed_sdk.domain.offer.usecase.GetOfferDetailsUseCase;
import ru.brivarix.feed_sdk.domain.offer.usecase.GetOfferDetailsUseCase_Factory;
import ru.brivarix.feed_sdk.domain.offer.usecase.RemoveFavoriteAction;
import ru.brivarix.feed_sdk.domain.offer.usecase.RemoveFavoriteActionFactory;
import ru.brivarix.feed_sdk.domain.offer.usecase.SendFeedbackAction;
import ru.brivarix.feed_sdk.domain.offer.usecase.SendFeedbackActionFactory;
import ru.brivarix.feed_sdk.domain.offer.usecase.TrackResponseAction;
import ru.brivarix.feed_sdk.domain.offer.usecase.TrackResponseActionFactory;
import ru.brivarix.feed_sdk.player.model.Track;
import ru.brivarix.feed_sdk.player.model.TrackMapper;
import ru.brivarix.feed_sdk.player.model.TrackMapperFactory;
import ru.brivarix.feed_sdk.presentation.Mapper;
import ru.brivarix.feed_sdk.presentation.adapter.ItemDifferFactory;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.DelegateProvider;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.screens.link.CustomTabsHelperFactory;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemActivity;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemActivityMembersInjector;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemContract;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemPresenterMembersInjector;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferPresenter;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.OfferItemAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.OfferItemAdapterFactory;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.ItemFactoryProvider;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.AudioTrackItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.player.PlayerController;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.player.PlayerControllerFactory;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.VideoPlayerController;

public final class DaggerOfferItemComponent implements OfferItemComponent {
  /**
   * Each provider field is assigned exactly once, in initialize(), and never reassigned
   * afterwards.
   */
  private Provider<Context> contextProvider;

  private Provider<OfferRepository> offerRepositoryProvider;

  private Provider<SdkEventBus> sdkEventBusProvider;

  /**
   * The use-case and action providers from here on are built by factories over the repository and
   * event bus providers.
   */
  private Provider<GetOfferDetailsUseCase> getOfferDetailsUseCaseProvider;

  private Provider<AddOfferToFavoritesUseCase> addOfferToFavoritesUseCaseProvider;

  private Provider<RemoveFavoriteAction> removeFavoriteActionProvider;

  private Provider<ChannelRepository> channelRepositoryProvider;

  private Provider<SubscribeChannelUseCase> subscribeChannelUseCaseProvider;

  private Provider<UnsubscribeChannelUseCase> unsubscribeChannelUseCaseProvider;

  private Provider<ChannelFetchUseCase> channelFetchUseCaseProvider;

  private Provider<TrackResponseAction> trackResponseActionProvider;

  private Provider<OfferByIdUseCase> offerByIdUseCaseProvider;

  private Provider<SendFeedbackAction> sendFeedbackActionProvider;

  private Provider<AnalyticsTracker> analyticsProvider;

  private Provider<VideoPlayerController> videoPlayerProvider;

  private Provider<PlayerController> playerControllerProvider;

  private Provider<NetworkStatusChecker> networkStatusCheckerProvider;

  /**
   * Memoized by DoubleCheck, so every request within this component gets the same presenter.
   */
  private Provider<OfferPresenter> offerPresenterProvider;

  /**
   * Holds the same presenter as offerPresenterProvider, exposed under the contract interface type.
   */
  private Provider<OfferItemContract.Presenter> presenterProvider;

  private Provider<DelegateProvider> delegateProvider;

  private Provider<OfferItemAdapter> adapterProvider;

  private Provider<TrackMapper> trackMapperProvider;

  private Provider<Mapper<Track, AudioTrackItem>> audioTrackMapperProvider;

  private Provider<ValidatedStringObservable> validatedStringObservableProvider;

  /**
   * Built last in initialize() from the providers above; inject() uses it.
   */
  private MembersInjector<OfferItemActivity> offerItemActivityMembersInjector;

  private DaggerOfferItemComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create() call captures the provider fields assigned before it, so moving a
   * line above its dependencies would pass null into a factory. For example,
   * getOfferDetailsUseCaseProvider needs offerRepositoryProvider and sdkEventBusProvider, which
   * are assigned on the two lines just before it.
   */
  private void initialize(final Builder builder) {
    this.contextProvider = new ContextProvider(builder.appComponent);
    this.offerRepositoryProvider = new OfferRepositoryProvider(builder.appComponent);
    // FeedSdkProvider supplies the SdkEventBus by calling AppComponent.sdkConfig().
    this.sdkEventBusProvider = new FeedSdkProvider(builder.appComponent);
    // The noOp members injectors mean no field injection follows construction; every dependency of
    // a use case comes through its factory arguments.
    this.getOfferDetailsUseCaseProvider =
        GetOfferDetailsUseCase_Factory.create(
            MembersInjectors.<GetOfferDetailsUseCase>noOp(),
            offerRepositoryProvider,
            sdkEventBusProvider);
    this.addOfferToFavoritesUseCaseProvider =
        AddOfferToFavoritesUseCase_Factory.create(
            MembersInjectors.<AddOfferToFavoritesUseCase>noOp(),
            offerRepositoryProvider,
            sdkEventBusProvider);
    // Adding and removing favorites share the same repository and event bus providers, but each
    // request gets a separate unscoped instance.
    this.removeFavoriteActionProvider =
        RemoveFavoriteActionFactory.create(
            MembersInjectors.<RemoveFavoriteAction>noOp(),
            offerRepositoryProvider,
            sdkEventBusProvider);
    // The channel use cases below read from ChannelRepository rather than OfferRepository.
    this.channelRepositoryProvider = new ChannelApiProvider(builder.appComponent);
    this.subscribeChannelUseCaseProvider =
        SubscribeChannelUseCaseFactory.create(
            MembersInjectors.<SubscribeChannelUseCase>noOp(),
            channelRepositoryProvider,
            sdkEventBusProvider);
    this.unsubscribeChannelUseCaseProvider =
        UnsubscribeChannelUseCaseFactory.create(
            MembersInjectors.<UnsubscribeChannelUseCase>noOp(),
            channelRepositoryProvider,
            sdkEventBusProvider);
    // The fetch use case receives only the repository, with no event bus.
    this.channelFetchUseCaseProvider =
        ChannelFetchUseCaseFactory.create(
            MembersInjectors.<ChannelFetchUseCase>noOp(), channelRepositoryProvider);
    // This action and the offer-by-id use case take only the offer repository.
    this.trackResponseActionProvider =
        TrackResponseActionFactory.create(
            MembersInjectors.<TrackResponseAction>noOp(), offerRepositoryProvider);
    this.offerByIdUseCaseProvider =
        OfferByIdUseCase_Factory.create(
            MembersInjectors.<OfferByIdUseCase>noOp(), offerRepositoryProvider);
    // Wrapped in DoubleCheck, so one SendFeedbackAction is created lazily on the first get() and
    // reused for the component's lifetime. The unscoped actions above are rebuilt on every
    // request.
    this.sendFeedbackActionProvider =
        DoubleCheck.provider(
            SendFeedbackActionFactory.create(
                MembersInjectors.<SendFeedbackAction>noOp(),
                offerRepositoryProvider,
                sdkEventBusProvider));
    this.analyticsProvider = new AnalyticsProvider(builder.appComponent);
    this.videoPlayerProvider = new VideoPlayerProvider(builder.appComponent);
    // PlayerController is built from the context provider alone, not from a dedicated AppComponent
    // method.
    this.playerControllerProvider = PlayerControllerFactory.create(contextProvider);
    this.networkStatusCheckerProvider = new NetworkApiProvider(builder.appComponent);
    // The presenter takes every provider assigned above except the two repository providers.
    // DoubleCheck makes the first get() build it and later calls return the same object, so
    // everything injected by this component shares one presenter.
    this.offerPresenterProvider =
        DoubleCheck.provider(
            OfferItemPresenterMembersInjector.create(
                MembersInjectors.<OfferPresenter>noOp(),
                contextProvider,
                getOfferDetailsUseCaseProvider,
                addOfferToFavoritesUseCaseProvider,
                removeFavoriteActionProvider,
                subscribeChannelUseCaseProvider,
                unsubscribeChannelUseCaseProvider,
                channelFetchUseCaseProvider,
                trackResponseActionProvider,
                offerByIdUseCaseProvider,
                sendFeedbackActionProvider,
                analyticsProvider,
                videoPlayerProvider,
                playerControllerProvider,
                sdkEventBusProvider,
                networkStatusCheckerProvider));
    // The raw Provider cast reuses the memoized presenter provider under the contract type. Its
    // get() delegates to offerPresenterProvider, so both fields yield the same instance.
    this.presenterProvider =
        DoubleCheck.<OfferItemContract.Presenter>provider((Provider) this.offerPresenterProvider);
    // The item factory source is memoized, so adapters built from delegateProvider all share one
    // DelegateProvider.
    this.delegateProvider = DoubleCheck.<DelegateProvider>provider((Provider) ItemFactoryProvider.provide());
    // Not wrapped in DoubleCheck: every get() builds a new OfferItemAdapter, though all of them
    // share the memoized delegate provider.
    this.adapterProvider =
        OfferItemAdapterFactory.create(
            MembersInjectors.<OfferItemAdapter>noOp(),
            delegateProvider,
            ItemDifferFactory.instance());
    this.trackMapperProvider =
        TrackMapperFactory.create(MembersInjectors.<TrackMapper>noOp());
    // The raw cast exposes the TrackMapper provider as a Mapper from Track to AudioTrackItem.
    // DoubleCheck makes that one mapper instance per component.
    this.audioTrackMapperProvider =
        DoubleCheck.<Mapper<Track, AudioTrackItem>>provider((Provider) this.trackMapperProvider);
    this.validatedStringObservableProvider = new NetworkProvider(builder.appComponent);
    // ItemFactoryProvider.provide() is passed here directly rather than through delegateProvider.
    // The argument order must match what OfferItemActivityMembersInjector.create expects.
    this.offerItemActivityMembersInjector =
        OfferItemActivityMembersInjector.create(
            presenterProvider,
            adapterProvider,
            ItemFactoryProvider.provide(),
            CustomTabsHelperFactory.create(),
            audioTrackMapperProvider,
            validatedStringObservableProvider);
  }

  /**
   * Fills the activity's injected members. Unscoped providers resolve afresh on each call, while
   * the presenter, feedback action, delegate provider and track mapper come from this component's
   * memoized instances.
   */
  @Override
  public void inject(OfferItemActivity activity) {
    offerItemActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Each build() call makes a new component with its own set of memoized instances.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public OfferItemComponent build() {
      // An unset appComponent fails here with IllegalStateException naming AppComponent. A null
      // argument was already rejected by the setter.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerOfferItemComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // Rejects null at once with NullPointerException, so build() can only ever meet an unset
      // field, never a null one.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Each nested provider below keeps the AppComponent and calls one of its methods on every get(),
   * without caching. A null result fails with NullPointerException carrying the given message.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class OfferRepositoryProvider implements Provider<OfferRepository> {
    private final AppComponent appComponent;

    OfferRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public OfferRepository get() {
      return Preconditions.checkNotNull(appComponent.offerComponent(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FeedSdkProvider implements Provider<SdkEventBus> {
    private final AppComponent appComponent;

    FeedSdkProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SdkEventBus get() {
      return Preconditions.checkNotNull(appComponent.sdkConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the ChannelRepository from AppComponent.channelComponent().
   */
  private static class ChannelApiProvider implements Provider<ChannelRepository> {
    private final AppComponent appComponent;

    ChannelApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ChannelRepository get() {
      return Preconditions.checkNotNull(appComponent.channelComponent(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
    private final AppComponent appComponent;

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsTracker get() {
      return Preconditions.checkNotNull(appComponent.analyticsTracker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class VideoPlayerProvider implements Provider<VideoPlayerController> {
    private final AppComponent appComponent;

    VideoPlayerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public VideoPlayerController get() {
      return Preconditions.checkNotNull(appComponent.offerItemVideoComponent(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the NetworkStatusChecker from AppComponent.networkApi().
   */
  private static class NetworkApiProvider implements Provider<NetworkStatusChecker> {
    private final AppComponent appComponent;

    NetworkApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NetworkStatusChecker get() {
      return Preconditions.checkNotNull(appComponent.networkApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the ValidatedStringObservable from AppComponent.networkClient().
   */
  private static class NetworkProvider implements Provider<ValidatedStringObservable> {
    private final AppComponent appComponent;

    NetworkProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ValidatedStringObservable get() {
      return Preconditions.checkNotNull(appComponent.networkClient(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
