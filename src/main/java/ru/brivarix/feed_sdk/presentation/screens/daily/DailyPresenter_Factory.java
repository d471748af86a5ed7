/*
 * Dagger factory that builds DailyPresenter: it holds one Provider per constructor argument, pulls
 * a value from each on every get(), calls the constructor and then runs the members injector on
 * the new instance. create only wraps the constructor, so both take the same eleven arguments in
 * the same order.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.data.network.NetworkStatusChecker;
import ru.brivarix.feed_sdk.domain.channel.usecase.ChannelOffersUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.SubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.UnsubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.offer.usecase.AddOfferToFavoritesUseCase;
import ru.brivarix.feed_sdk.domain.offer.usecase.RemoveFavoriteAction;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.screens.offers.OfferItemFactory;
import ru.brivarix.feed_sdk.utils.DimenHelper;

public final class DailyPresenter_Factory
		implements Factory<DailyPresenter>
{
	/**
	 * Applied after construction to fill any injected fields or methods of DailyPresenter;
	 * MembersInjectors.injectMembers returns the same instance it was given.
	 */
	private final MembersInjector<DailyPresenter> membersInjector;
	/**
	 * One provider per constructor parameter, listed in the same order as DailyPresenter's
	 * constructor parameters.
	 */
	private final Provider<SubscribeChannelUseCase> subscribeChannelUseCaseProvider;
	private final Provider<UnsubscribeChannelUseCase> unsubscribeChannelUseCaseProvider;
	private final Provider<AddOfferToFavoritesUseCase> addOfferToFavoritesUseCaseProvider;
	private final Provider<RemoveFavoriteAction> removeFavoriteActionProvider;
	private final Provider<AnalyticsTracker> analyticsTrackerProvider;
	private final Provider<ChannelOffersUseCase> channelOffersUseCaseProvider;
	private final Provider<SdkEventBus> sdkEventBusProvider;
	private final Provider<NetworkStatusChecker> networkStatusCheckerProvider;
	private final Provider<OfferItemFactory> offerItemFactoryProvider;
	private final Provider<DimenHelper> dimenHelperProvider;

	public DailyPresenter_Factory(
			MembersInjector<DailyPresenter> membersInjector,
			Provider<SubscribeChannelUseCase> subscribeChannelUseCaseProvider,
			Provider<UnsubscribeChannelUseCase> unsubscribeChannelUseCaseProvider,
			Provider<AddOfferToFavoritesUseCase> addOfferToFavoritesUseCaseProvider,
			Provider<RemoveFavoriteAction> removeFavoriteActionProvider,
			Provider<AnalyticsTracker> analyticsTrackerProvider,
			Provider<ChannelOffersUseCase> channelOffersUseCaseProvider,
			Provider<SdkEventBus> sdkEventBusProvider,
			Provider<NetworkStatusChecker> networkStatusCheckerProvider,
			Provider<OfferItemFactory> offerItemFactoryProvider,
			Provider<DimenHelper> dimenHelperProvider)
	{
		// These null checks run only when the JVM has assertions enabled; otherwise a null
		// provider is stored and the failure appears only when get() calls it.
		assert membersInjector != null;
		this.membersInjector = membersInjector;
		assert subscribeChannelUseCaseProvider != null;
		this.subscribeChannelUseCaseProvider = subscribeChannelUseCaseProvider;
		assert unsubscribeChannelUseCaseProvider != null;
		this.unsubscribeChannelUseCaseProvider = unsubscribeChannelUseCaseProvider;
		assert addOfferToFavoritesUseCaseProvider != null;
		this.addOfferToFavoritesUseCaseProvider = addOfferToFavoritesUseCaseProvider;
		assert removeFavoriteActionProvider != null;
		this.removeFavoriteActionProvider = removeFavoriteActionProvider;
		assert analyticsTrackerProvider != null;
		this.analyticsTrackerProvider = analyticsTrackerProvider;
		assert channelOffersUseCaseProvider != null;
		this.channelOffersUseCaseProvider = channelOffersUseCaseProvider;
		assert sdkEventBusProvider != null;
		this.sdkEventBusProvider = sdkEventBusProvider;
		assert networkStatusCheckerProvider != null;
		this.networkStatusCheckerProvider = networkStatusCheckerProvider;
		assert offerItemFactoryProvider != null;
		this.offerItemFactoryProvider = offerItemFactoryProvider;
		assert dimenHelperProvider != null;
		this.dimenHelperProvider = dimenHelperProvider;
	}

	@Override
	public DailyPresenter get()
	{
		// Each call asks every provider for a value and builds a new presenter, so whether two
		// presenters share a use case depends on how those providers are scoped. The arguments
		// follow the constructor's parameter order, and the presenter is fully constructed before
		// member injection runs.
		return MembersInjectors.injectMembers(
				membersInjector,
				new DailyPresenter(
						subscribeChannelUseCaseProvider.get(),
						unsubscribeChannelUseCaseProvider.get(),
						addOfferToFavoritesUseCaseProvider.get(),
						removeFavoriteActionProvider.get(),
						analyticsTrackerProvider.get(),
						channelOffersUseCaseProvider.get(),
						sdkEventBusProvider.get(),
						networkStatusCheckerProvider.get(),
						offerItemFactoryProvider.get(),
						dimenHelperProvider.get()));
	}

	/**
	 * Static creation method that only forwards its arguments, so the same non-null expectations
	 * as the constructor apply.
	 */
	public static Factory<DailyPresenter> create(
			MembersInjector<DailyPresenter> membersInjector,
			Provider<SubscribeChannelUseCase> subscribeChannelUseCaseProvider,
			Provider<UnsubscribeChannelUseCase> unsubscribeChannelUseCaseProvider,
			Provider<AddOfferToFavoritesUseCase> addOfferToFavoritesUseCaseProvider,
			Provider<RemoveFavoriteAction> removeFavoriteActionProvider,
			Provider<AnalyticsTracker> analyticsTrackerProvider,
			Provider<ChannelOffersUseCase> channelOffersUseCaseProvider,
			Provider<SdkEventBus> sdkEventBusProvider,
			Provider<NetworkStatusChecker> networkStatusCheckerProvider,
			Provider<OfferItemFactory> offerItemFactoryProvider,
			Provider<DimenHelper> dimenHelperProvider)
	{
		return new DailyPresenter_Factory(
				membersInjector,
				subscribeChannelUseCaseProvider,
				unsubscribeChannelUseCaseProvider,
				addOfferToFavoritesUseCaseProvider,
				removeFavoriteActionProvider,
				analyticsTrackerProvider,
				channelOffersUseCaseProvider,
				sdkEventBusProvider,
				networkStatusCheckerProvider,
				offerItemFactoryProvider,
				dimenHelperProvider);
	}
}
