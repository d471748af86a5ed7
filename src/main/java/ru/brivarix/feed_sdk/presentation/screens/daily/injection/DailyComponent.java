/*
 * Builds the daily screen's object graph on top of an AppComponent and injects it into
 * DailyActivity. Builder.build creates the component, and its constructor runs initialize once to
 * link every provider. inject then gives the activity the presenter, adapter, layout manager,
 * decoration, scroll listeners, click listener and item callback. Leaf values come from the
 * AppComponent through the small adapter classes at the end. Most screen objects are wrapped in
 * DoubleCheck, so one component instance builds each of them once and shares it with every
 * consumer. For example, two activities injected by the same component receive the same presenter
 * and the same adapter.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.injection;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.di.AppComponent;
import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.data.network.NetworkStatusChecker;
import ru.brivarix.feed_sdk.domain.channel.repository.ChannelRepository;
import ru.brivarix.feed_sdk.domain.channel.usecase.ChannelOffersUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.ChannelOffersUseCaseFactory;
import ru.brivarix.feed_sdk.domain.channel.usecase.SubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.SubscribeChannelUseCaseFactory;
import ru.brivarix.feed_sdk.domain.channel.usecase.UnsubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.UnsubscribeChannelUseCaseFactory;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;
import ru.brivarix.feed_sdk.domain.offer.usecase.AddOfferToFavoritesUseCase;
import ru.brivarix.feed_sdk.domain.offer.usecase.AddOfferToFavoritesUseCase_Factory;
import ru.brivarix.feed_sdk.domain.offer.usecase.RemoveFavoriteAction;
import ru.brivarix.feed_sdk.domain.offer.usecase.RemoveFavoriteActionFactory;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.scroll.ScrollStateListener;
import ru.brivarix.feed_sdk.presentation.scroll.ScrollStateListenerFactory;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.ChannelOfferItemFactoryFactory;
import ru.brivarix.feed_sdk.presentation.screens.daily.DailyActivity;
import ru.brivarix.feed_sdk.presentation.screens.daily.DailyActivityMembersInjector;
import ru.brivarix.feed_sdk.presentation.screens.daily.DailyContract;
import ru.brivarix.feed_sdk.presentation.screens.daily.DailyPresenter;
import ru.brivarix.feed_sdk.presentation.screens.daily.DailyPresenter_Factory;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.factory.ItemViewFactory;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.factory.ItemViewFactoryFactory;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.listener.DailyOfferActionListener;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.listener.DailyOfferActionListenerFactory;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.listener.DailyOfferScrollListener;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.listener.DailyOfferScrollListenerFactory;
import ru.brivarix.feed_sdk.presentation.screens.daily.widget.BlockSpanSizeLookup;
import ru.brivarix.feed_sdk.presentation.screens.offers.OfferItemFactory;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OfferClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OffersAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.factory.OfferViewFactoryProvider;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.widget.ScrollItemCallback;
import ru.brivarix.feed_sdk.utils.DimenHelper;
import ru.brivarix.feed_sdk.utils.scroll.GlideScrollListener;
import ru.brivarix.feed_sdk.utils.scroll.GlideScrollListener_Factory;

public final class DailyComponent implements DailyInjector {
    /**
     * Providers are assigned once, in initialize, and are passed into one another. Go by the type
     * parameter, not the name, to see what each one yields: feedSdkProvider yields SdkEventBus,
     * schedulersProvider yields DimenHelper, and widgetProvider yields ScrollItemCallback.
     */
    private Provider<ChannelRepository> channelRepositoryProvider;
    private Provider<SdkEventBus> feedSdkProvider;
    private Provider<SubscribeChannelUseCase> channelLoaderProvider;
    private Provider<UnsubscribeChannelUseCase> channelSyncProvider;
    private Provider<OfferRepository> offerRepositoryProvider;
    private Provider<AddOfferToFavoritesUseCase> offerUseCaseProvider;
    private Provider<RemoveFavoriteAction> offerMapperProvider;
    private Provider<AnalyticsTracker> analyticsProvider;
    private Provider<ChannelOffersUseCase> channelUseCaseProvider;
    private Provider<NetworkStatusChecker> networkProvider;
    private Provider<OfferItemFactory> offersPresenterProvider;
    private Provider<DimenHelper> schedulersProvider;
    private Provider<DailyPresenter> dailyPresenterProvider;
    private Provider<DailyContract.Presenter> dailyStateProvider;
    private Provider<RecyclerView.RecycledViewPool> recycledViewPoolProvider;
    private Provider<ItemCreator<BaseItem>> itemBinderProvider;
    private Provider<DailyOfferActionListener> adapterSelectorProvider;
    private Provider<OfferClickListener> adapterProvider;
    private Provider<DailyOfferScrollListener> viewHolderFactoryProvider;
    private Provider<RecyclerView.OnScrollListener> decorationProvider;
    private Provider<ItemViewFactory> adapterDelegateProvider;
    private Provider<ItemCreator<BaseItem>> itemCollectorProvider;
    private Provider<OffersAdapter> dailyAdapterProvider;
    private Provider<BlockSpanSizeLookup> widgetFactoryProvider;
    private Provider<Context> contextProvider;
    private Provider<GridLayoutManager> layoutManagerProvider;
    private Provider<RecyclerView.ItemDecoration> itemDecorationProvider;
    private Provider<GlideScrollListener> sizeProvider;
    private Provider<RecyclerView.OnScrollListener> itemAnimatorProvider;
    private Provider<ScrollStateListener> measureProvider;
    private Provider<RecyclerView.OnScrollListener> itemListenerProvider;
    private Provider<ScrollItemCallback> widgetProvider;
    /**
     * Built last in initialize from the providers above; inject only delegates to it.
     */
    private MembersInjector<DailyActivity> membersInjector;

    /**
     * Reached only through Builder.build, which has already checked that the AppComponent is set.
     */
    private DailyComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The raw (Provider) casts store a provider of a concrete class as a provider of its
     * supertype, such as DailyOfferActionListener as OfferClickListener; generics alone reject
     * this because Provider<T> is invariant. Statement order matters because each factory captures
     * the provider objects it is given when it is created. A field read before its assignment
     * would be passed in as null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // The AppComponent adapters are not memoized, so each get() calls the AppComponent
        // accessor again.
        this.channelRepositoryProvider = new ChannelRepositoryProvider(builder.appComponent);
        this.feedSdkProvider = new FeedSdkProvider(builder.appComponent);
        // The subscribe, unsubscribe, add-favorite and remove-favorite use cases are unscoped and
        // would be rebuilt on every get(). Their only consumer is the memoized presenter provider,
        // so each is built once per component in practice. The noOp members injector means no
        // field injection follows construction.
        this.channelLoaderProvider =
                SubscribeChannelUseCaseFactory.create(
                        MembersInjectors.<SubscribeChannelUseCase>noOp(),
                        channelRepositoryProvider,
                        feedSdkProvider);
        this.channelSyncProvider =
                UnsubscribeChannelUseCaseFactory.create(
                        MembersInjectors.<UnsubscribeChannelUseCase>noOp(),
                        channelRepositoryProvider,
                        feedSdkProvider);
        this.offerRepositoryProvider = new OfferRepositoryProvider(builder.appComponent);
        this.offerUseCaseProvider =
                AddOfferToFavoritesUseCase_Factory.create(
                        MembersInjectors.<AddOfferToFavoritesUseCase>noOp(),
                        offerRepositoryProvider,
                        feedSdkProvider);
        this.offerMapperProvider =
                RemoveFavoriteActionFactory.create(
                        MembersInjectors.<RemoveFavoriteAction>noOp(),
                        offerRepositoryProvider,
                        feedSdkProvider);
        this.analyticsProvider = new AnalyticsProvider(builder.appComponent);
        // DoubleCheck keeps the first ChannelOffersUseCase it receives and returns that object on
        // every later call.
        this.channelUseCaseProvider =
                DoubleCheck.provider(
                        ChannelOffersUseCaseFactory.create(
                                MembersInjectors.<ChannelOffersUseCase>noOp(),
                                offerRepositoryProvider,
                                feedSdkProvider));
        this.networkProvider = new NetworkProvider(builder.appComponent);
        // The raw cast stores the ChannelOfferItemFactoryFactory provider under the
        // OfferItemFactory type the presenter expects.
        this.offersPresenterProvider = DoubleCheck.provider((Provider) ChannelOfferItemFactoryFactory.create());
        this.schedulersProvider = new UtilsProvider(builder.appComponent);
        // The presenter is memoized, so every reader of dailyPresenterProvider or
        // dailyStateProvider in this component shares one instance. The ten arguments are matched
        // by position to DailyPresenter_Factory.create.
        this.dailyPresenterProvider =
                DoubleCheck.provider(
                        DailyPresenter_Factory.create(
                                MembersInjectors.<DailyPresenter>noOp(),
                                channelLoaderProvider,
                                channelSyncProvider,
                                offerUseCaseProvider,
                                offerMapperProvider,
                                analyticsProvider,
                                channelUseCaseProvider,
                                feedSdkProvider,
                                networkProvider,
                                offersPresenterProvider,
                                schedulersProvider));
        // Wrapping an already memoized provider yields the same DailyPresenter, now typed as the
        // DailyContract.Presenter that the listeners and the activity take.
        this.dailyStateProvider = DoubleCheck.provider((Provider) dailyPresenterProvider);
        // One RecycledViewPool per component, handed to ItemViewFactory.
        this.recycledViewPoolProvider = DoubleCheck.provider(RecycledViewPoolFactory.create());
        this.itemBinderProvider = DoubleCheck.provider((Provider) OfferViewFactoryProvider.create());
        // The action listener here and the scroll listener below are both built around the shared
        // presenter from dailyStateProvider.
        this.adapterSelectorProvider = DailyOfferActionListenerFactory.create(dailyStateProvider);
        // Memoizing under the OfferClickListener type makes the activity and ItemViewFactory
        // receive the same listener object.
        this.adapterProvider = DoubleCheck.provider((Provider) adapterSelectorProvider);
        this.viewHolderFactoryProvider =
                DailyOfferScrollListenerFactory.create(
                        MembersInjectors.<DailyOfferScrollListener>noOp(), dailyStateProvider);
        // The same pattern exposes the DailyOfferScrollListener as a
        // RecyclerView.OnScrollListener, whose only consumer is ItemViewFactory.
        this.decorationProvider = DoubleCheck.provider((Provider) viewHolderFactoryProvider);
        // ItemViewFactory is assembled from the shared pool, the item creator from
        // OfferViewFactoryProvider and the two listeners. It is unscoped, but its one consumer
        // memoizes it.
        this.adapterDelegateProvider =
                ItemViewFactoryFactory.create(
                        recycledViewPoolProvider,
                        itemBinderProvider,
                        adapterProvider,
                        decorationProvider);
        // itemBinderProvider and itemCollectorProvider have the same type, ItemCreator<BaseItem>.
        // The first is an input to ItemViewFactory; this one is the ItemViewFactory itself and is
        // what the adapter receives, so swapping them would hand the adapter the inner creator.
        this.itemCollectorProvider = DoubleCheck.provider((Provider) adapterDelegateProvider);
        // The memoized adapter is shared by BlockSpanSizeLookup and the activity, so the span
        // lookup holds the same adapter instance the activity receives.
        this.dailyAdapterProvider =
                DoubleCheck.provider(OffersAdapterFactory.create(itemCollectorProvider));
        // Assigned here, before its first use at the layout manager step; moving it below that
        // point would pass null into LayoutManagerFactory.
        this.contextProvider = new ContextProvider(builder.appComponent);
        this.widgetFactoryProvider =
                DoubleCheck.provider(DailyWidgetFactory.create(dailyAdapterProvider));
        // The first get() here builds, if nothing has yet, BlockSpanSizeLookup, then
        // OffersAdapter, then ItemViewFactory with its listeners and the presenter. Later calls
        // return the cached GridLayoutManager.
        this.layoutManagerProvider =
                DoubleCheck.provider(
                        LayoutManagerFactory.create(contextProvider, widgetFactoryProvider));
        // One spacing decoration per component, built from the context's resources.
        this.itemDecorationProvider = DoubleCheck.provider(ItemDecorationFactory.create(contextProvider));
        // GlideScrollListener is built with the context and is exposed below as a memoized
        // OnScrollListener.
        this.sizeProvider =
                GlideScrollListener_Factory.create(
                        MembersInjectors.<GlideScrollListener>noOp(), contextProvider);
        this.itemAnimatorProvider = DoubleCheck.provider((Provider) sizeProvider);
        // ScrollStateListener takes only the analytics tracker and is likewise cached as an
        // OnScrollListener.
        this.measureProvider =
                ScrollStateListenerFactory.create(
                        MembersInjectors.<ScrollStateListener>noOp(), analyticsProvider);
        this.itemListenerProvider = DoubleCheck.provider((Provider) measureProvider);
        // The ScrollItemCallback receives the same memoized GridLayoutManager that the activity
        // receives.
        this.widgetProvider =
                DoubleCheck.provider(WidgetFactory.create(contextProvider, layoutManagerProvider));
        // Arguments bind by position to DailyActivityMembersInjector.create. itemAnimatorProvider
        // and itemListenerProvider share the OnScrollListener type, so swapping them would still
        // compile but would swap which activity member gets which listener.
        this.membersInjector =
                DailyActivityMembersInjector.create(
                        dailyStateProvider,
                        dailyAdapterProvider,
                        layoutManagerProvider,
                        itemDecorationProvider,
                        itemAnimatorProvider,
                        itemListenerProvider,
                        adapterProvider,
                        widgetProvider);
    }

    /**
     * Sets the activity's injected members from the memoized providers; calling it again on the
     * same component hands out the same cached objects.
     */
    @Override
    public void inject(DailyActivity dailyTypeActivity) {
        membersInjector.injectMembers(dailyTypeActivity);
    }

    /**
     * Collects the one required dependency, the AppComponent, before a component can be built.
     */
    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {}

        /**
         * Fails fast with IllegalStateException when component was never called, so initialize
         * never sees a null AppComponent.
         */
        public DailyInjector build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DailyComponent(this);
        }

        /**
         * Rejects null at once through checkNotNull, which throws NullPointerException, and
         * returns the builder for chaining. A second call replaces the first value.
         */
        public Builder component(AppComponent component) {
            this.appComponent = Preconditions.checkNotNull(component);
            return this;
        }
    }

    /**
     * Adapts the networkApi accessor of AppComponent to a Provider. Each get() calls the accessor
     * anew and throws NullPointerException with the given message if it returned null. The classes
     * below follow the same pattern for the other AppComponent values.
     */
    private static class NetworkProvider implements Provider<NetworkStatusChecker> {
        private final AppComponent appComponent;

        NetworkProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public NetworkStatusChecker get() {
            return Preconditions.checkNotNull(
                    appComponent.networkApi(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies DimenHelper from feedUtils(); it feeds the presenter.
     */
    private static class UtilsProvider implements Provider<DimenHelper> {
        private final AppComponent appComponent;

        UtilsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public DimenHelper get() {
            return Preconditions.checkNotNull(
                    appComponent.feedUtils(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies SdkEventBus from sdkConfig(); every use case and the presenter read it.
     */
    private static class FeedSdkProvider implements Provider<SdkEventBus> {
        private final AppComponent appComponent;

        FeedSdkProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SdkEventBus get() {
            return Preconditions.checkNotNull(
                    appComponent.sdkConfig(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies AnalyticsTracker to the presenter and to ScrollStateListener.
     */
    private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
        private final AppComponent appComponent;

        AnalyticsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AnalyticsTracker get() {
            return Preconditions.checkNotNull(
                    appComponent.analyticsTracker(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies OfferRepository from offerComponent(); the favorite and channel-offers use cases
     * use it.
     */
    private static class OfferRepositoryProvider implements Provider<OfferRepository> {
        private final AppComponent appComponent;

        OfferRepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public OfferRepository get() {
            return Preconditions.checkNotNull(
                    appComponent.offerComponent(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies ChannelRepository from channelComponent(); the subscribe and unsubscribe use cases
     * use it.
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
     * Supplies the Context used for the layout manager, decoration, Glide scroll listener and item
     * callback.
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
