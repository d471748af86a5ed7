/*
 * Presenter for the daily feed screen: it pages a channel's offers through channelOffersUseCase,
 * turns each returned list of Block into adapter items, and forwards subscribe, favorite, share
 * and click actions to use cases and analytics. setChannel must run before loadData or refresh,
 * since both need currentChannel to build request params. Results come back through the inner
 * OffersSubscriber, which clears loaders via resetViewState, maps blocks with BlockMapper and
 * hands the list from buildItems to view.showOffers. Subscribing, favoriting and refresh check
 * NetworkStatusChecker first; every view call is guarded against a null view, and analytics is
 * sent only when a tracker is present.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.brivarix.feed_sdk.ChannelSubscriber;
import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.OfferSubscriber;
import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.data.network.NetworkStatusChecker;
import ru.brivarix.feed_sdk.domain.interactor.LoggingObserver;
import ru.brivarix.feed_sdk.domain.channel.usecase.ChannelOffersUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.SubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.UnsubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.offer.model.Block;
import ru.brivarix.feed_sdk.domain.offer.usecase.AddOfferToFavoritesUseCase;
import ru.brivarix.feed_sdk.domain.offer.usecase.RemoveFavoriteAction;
import ru.brivarix.feed_sdk.presentation.BasePresenter;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.analytics.EventContext;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalyticsMapper;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.channel.DailyAudioOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.channel.DailyChannelFooterItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.channel.DailyChannelOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.channel.DailyChannelOfferList;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.channel.DailyVideoOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.kind.ChannelKindItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.kind.FirstKindItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.kind.SecondKindItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.kind.ThirdKindItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.header.SubscribedItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.text.TextPairItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.special.SpecialOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.special.SpecialOffersSliderItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.tophot.TopHotItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.tophot.TopHotMainItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.mapper.BlockMapper;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.BlockViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.OfferItemFactory;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.utils.DimenHelper;
import ru.brivarix.feed_sdk.utils.ShareTextBuilder;

public class DailyPresenter extends BasePresenter<DailyContract.View2> implements DailyContract.Presenter
{
	private SubscribeChannelUseCase subscribeChannelUseCase;
	private UnsubscribeChannelUseCase unsubscribeChannelUseCase;
	private AddOfferToFavoritesUseCase addOfferToFavoritesUseCase;
	private RemoveFavoriteAction removeFavoriteAction;
	private AnalyticsTracker analyticsTracker;
	private ChannelOffersUseCase channelOffersUseCase;
	private SdkEventBus sdkEventBus;
	private NetworkStatusChecker networkStatusChecker;
	private OfferItemFactory offerItemFactory;
	private DimenHelper dimenHelper;
	/**
	 * Pixel size of R2.dimen.size_8, read once in the constructor; buildItems uses it as the
	 * default side inset and halves it (integer division, so 15 becomes 7) for the inner edge of
	 * top-hot tiles.
	 */
	private int horizontalPadding;
	/**
	 * Channel whose offers are paged; null until setChannel, and while null loadOffers and refresh
	 * send no request.
	 */
	private ChannelViewModel currentChannel;

	public DailyPresenter(SubscribeChannelUseCase subscribeChannelUseCase,
						  UnsubscribeChannelUseCase unsubscribeChannelUseCase,
						  AddOfferToFavoritesUseCase addOfferToFavoritesUseCase,
						  RemoveFavoriteAction removeFavoriteAction,
						  AnalyticsTracker analyticsTracker,
						  ChannelOffersUseCase channelOffersUseCase,
						  SdkEventBus sdkEventBus,
						  NetworkStatusChecker networkStatusChecker,
						  OfferItemFactory offerItemFactory,
						  DimenHelper dimenHelper)
	{
		this.subscribeChannelUseCase = subscribeChannelUseCase;
		this.unsubscribeChannelUseCase = unsubscribeChannelUseCase;
		this.addOfferToFavoritesUseCase = addOfferToFavoritesUseCase;
		this.removeFavoriteAction = removeFavoriteAction;
		this.analyticsTracker = analyticsTracker;
		this.channelOffersUseCase = channelOffersUseCase;
		this.sdkEventBus = sdkEventBus;
		this.networkStatusChecker = networkStatusChecker;
		this.offerItemFactory = offerItemFactory;
		this.dimenHelper = dimenHelper;
		this.horizontalPadding = dimenHelper.getDimenPixels(R2.dimen.size_8);
	}

	@Override
	public void detachView()
	{
		channelOffersUseCase.subscribe(new OffersSubscriber());
	}

	@Override
	public void destroy()
	{
		// Releases channelOffersUseCase's subscription when the presenter is destroyed.
		channelOffersUseCase.unsubscribe();
	}

	@Override
	public void setChannel(ChannelViewModel channel)
	{
		currentChannel = channel;
	}

	@Override
	public void loadData()
	{
		// Starts paging with no tag; later pages go through loadOffers with a non-null tag, as
		// setTitle does.
		loadOffers(null);
	}

	/**
	 * Requests the next page only when the use case reports more data and no request in flight, so
	 * repeated scroll callbacks during a load are ignored. The first page shows the full-screen
	 * loader, later pages the paging loader.
	 */
	public void loadOffers(String nextTag)
	{
		boolean isFirstPage = channelOffersUseCase.isFirstPage();
		boolean hasMore = channelOffersUseCase.hasMore();
		boolean isLoading = channelOffersUseCase.isLoading();

		if (hasMore && !isLoading) {
			if (view != null) {
				if (isFirstPage) view.showLoading();
				else view.showPagingLoader();
			}
			if (currentChannel != null) {
				// Params pair the channel id with the paging tag; refresh then starts the request.
				channelOffersUseCase.setParams(ChannelOffersUseCase.createParams(currentChannel.getId(), nextTag));
				channelOffersUseCase.refresh();
			}
		}
	}

	@Override
	public void refresh()
	{
		boolean isLoading = channelOffersUseCase.isLoading();

		// Ignored while a load is running, so a pull-to-refresh cannot start a second request.
		if (isLoading || currentChannel == null) return;

		if (networkStatusChecker.isOnline()) {
			// Resets the use case before setting new params, then requests with a null tag, the
			// same params loadData uses for the first page.
			channelOffersUseCase.reset();
			channelOffersUseCase.setParams(ChannelOffersUseCase.createParams(currentChannel.getId(), null));
			channelOffersUseCase.refresh();
		}
		else {
			// Offline: no request is made; loaders are cleared and the error state is shown
			// instead.
			if (view != null) {
				resetViewState();
				view.showError();
			}
		}
	}

	@Override
	public void setTitle(String title)
	{
		if (analyticsTracker != null) {
			analyticsTracker.track("DAILY_SCREEN_MORE", new EventContext());
		}
		// The string is passed straight through as the paging tag for loadOffers, after the
		// analytics event.
		loadOffers(title);
	}

	@Override
	public void subscribe(ChannelViewModel channelViewModel, int position)
	{
		// A null model or no network returns early, before any view change or analytics.
		if (channelViewModel == null || !networkStatusChecker.isOnline()) return;
		if (view != null) view.setLoadingState(false, position);
		// The current flag picks the direction: a subscribed channel is unsubscribed, any other is
		// subscribed; both paths hand the result to a ChannelSubscriber carrying the event bus and
		// the model.
		if (channelViewModel.isSubscribed()) {
			if (analyticsTracker != null) {
				// Subscription events use the channel-screen source, while offer events in this
				// presenter use the daily-screen source.
				analyticsTracker.track("DAILY_SCREEN_REMOVE", new EventContext(OfferAnalyticsMapper.map(channelViewModel), OfferSDK.OfferSource.CHANNEL_SCREEN));
			}
			unsubscribeChannelUseCase.setParams(UnsubscribeChannelUseCase.createParams(channelViewModel.getId()));
			unsubscribeChannelUseCase.execute(new ChannelSubscriber(sdkEventBus, channelViewModel));
		}
		else {
			if (analyticsTracker != null) {
				analyticsTracker.track("DAILY_SCREEN_ADD", new EventContext(OfferAnalyticsMapper.map(channelViewModel), OfferSDK.OfferSource.CHANNEL_SCREEN));
			}
			subscribeChannelUseCase.setParams(SubscribeChannelUseCase.createParams(channelViewModel.getId()));
			subscribeChannelUseCase.execute(new ChannelSubscriber(sdkEventBus, channelViewModel));
		}
	}

	@Override
	public void onOfferClick(BaseOfferItem offerItem)
	{
		// The only effect is an OFFER_PREVIEW analytics event tagged with the daily-screen source.
		EventContext eventContext = new EventContext(OfferAnalyticsMapper.map(offerItem), OfferSDK.OfferSource.DAILY_SCREEN);
		if (analyticsTracker != null) {
			analyticsTracker.track("OFFER_PREVIEW", eventContext);
		}
	}

	@Override
	public void openOffer(BaseOfferItem offerItem)
	{
		EventContext eventContext = new EventContext(OfferAnalyticsMapper.map(offerItem), OfferSDK.OfferSource.DAILY_SCREEN);
		if (analyticsTracker != null) {
			analyticsTracker.track("DAILY_SWYPE", eventContext);
		}
	}

	@Override
	public void toggleFavorite(BaseOfferItem offerItem, int position)
	{
		// Same early return as subscribe: nothing happens for a null item or without network.
		if (offerItem == null || !networkStatusChecker.isOnline()) return;
		if (view != null) view.setEmptyState(false, position);
		String firstAction;
		String secondAction;
		// isSaved picks remove or add; the add request also carries the offer type. Both results
		// go to an OfferSubscriber holding the event bus and the offer's view model.
		if (offerItem.isSaved()) {
			firstAction = "DAILY_SCREEN_DEL";
			secondAction = "FAVORITES_FAVORIT_DEL";
			removeFavoriteAction.setParams(RemoveFavoriteAction.create(offerItem.getInnerId()));
			removeFavoriteAction.execute(new OfferSubscriber(sdkEventBus, offerItem.getOfferViewModel()));
		}
		else {
			firstAction = "DAILY_SCREEN_SAVE";
			secondAction = "FAVORITES_FAVORIT";
			addOfferToFavoritesUseCase.setParams(AddOfferToFavoritesUseCase.createParams(offerItem.getInnerId(), offerItem.getType()));
			addOfferToFavoritesUseCase.execute(new OfferSubscriber(sdkEventBus, offerItem.getOfferViewModel()));
		}

		// Two events per toggle, screen-level then favorites-level, share one EventContext; for a
		// saved offer that is DAILY_SCREEN_DEL then FAVORITES_FAVORIT_DEL.
		if (analyticsTracker != null) {
			EventContext eventContext = new EventContext(OfferAnalyticsMapper.map(offerItem), OfferSDK.OfferSource.DAILY_SCREEN);
			analyticsTracker.track(firstAction, eventContext);
			analyticsTracker.track(secondAction, eventContext);
		}
	}

	/**
	 * Turns block view models into a flat adapter list. offerNumber is one running counter across
	 * all blocks, so items built here with a number get distinct numbers, nested slider children
	 * included. Blocks with null or empty offers are skipped, and a block matching no branch adds
	 * nothing.
	 */
	private List<BaseItem> buildItems(List<BlockViewModel> blocks)
	{
		List<BaseItem> items = new ArrayList<>();
		int offerNumber = 0;
		for (BlockViewModel block : blocks) {
			List<OfferViewModel> offerViewModels = block.getOfferViewModels();
			if (offerViewModels == null || offerViewModels.isEmpty()) continue;
			// Slider: a header, then a list item whose children are one typed item per offer plus
			// a footer. Example: counter 0 and three offers give header 0, offers 1 to 3, footer
			// 4, list 5, and the next block starts at 6.
			if (block.isSlider()) {
				OfferViewModel firstOffer = offerViewModels.get(0);
				ChannelViewModel channel = block.getChannelViewModel();
				items.add(new SubscribedItem(
						offerNumber++,
						channel,
						firstOffer));
				List<BaseItem> channelOfferItems = new ArrayList<>();
				for (OfferViewModel offerViewModel : offerViewModels) {
					// Each offer's item uses the offer's own channel, while header, footer and
					// list use the block's channel.
					ChannelViewModel offerChannel = offerViewModel.getData().getChannel();
					// Audio is checked before video, so an offer with both becomes an audio item.
					if (offerViewModel.hasAudio()) {
						channelOfferItems.add(new DailyAudioOfferItem(
								offerNumber++,
								offerChannel,
								offerViewModel));
					}
					else if (offerViewModel.hasVideo()) {
						channelOfferItems.add(new DailyVideoOfferItem(
								offerNumber++,
								offerChannel,
								offerViewModel));

					}
					else {
						channelOfferItems.add(new DailyChannelOfferItem(
								offerNumber++,
								offerChannel,
								offerViewModel));
					}
				}
				channelOfferItems.add(new DailyChannelFooterItem(
						offerNumber++,
						channel,
						firstOffer));
				items.add(new DailyChannelOfferList(
						offerNumber++,
						channel,
						firstOffer,
						channelOfferItems));
			}
			else if (block.isGroup() && offerViewModels.size() >= 5) {
				// Group blocks need at least five offers and use only the first five; with fewer,
				// the chain falls through to the single, special-slider and top-hot checks. Order:
				// header, two ThirdKind items, one SecondKind, two FirstKind, then a ChannelKind
				// item holding the first offer.
				OfferViewModel firstOffer = offerViewModels.get(0);
				ChannelViewModel channel = block.getChannelViewModel();

				items.add(new SubscribedItem(
						offerNumber++,
						channel,
						firstOffer));
				items.add(new ThirdKindItem(
						offerNumber++,
						channel,
						offerViewModels.get(0)));
				ThirdKindItem item = new ThirdKindItem(
						offerNumber++,
						channel,
						offerViewModels.get(1));
				// Only the second ThirdKind item gets an inset here, on its right side.
				item.setPadding(0, 0, horizontalPadding, 0);
				items.add(item);
				items.add(new SecondKindItem(
						offerNumber++,
						channel,
						offerViewModels.get(2)));
				items.add(new FirstKindItem(
						offerNumber++,
						channel,
						offerViewModels.get(3)));
				items.add(new FirstKindItem(
						offerNumber++,
						channel,
						offerViewModels.get(4)));
				items.add(new ChannelKindItem(
						offerNumber++,
						channel,
						firstOffer));
			}
			else if (block.isSingle()) {
				// Only the first offer is used, and its channel comes from the offer's data, not
				// the block. The item comes from offerItemFactory; if that returns null nothing is
				// added, and this item takes no offerNumber.
				OfferViewModel offerViewModel = offerViewModels.get(0);
				ChannelViewModel channel = offerViewModel.getData().getChannel();

				BaseItem offerItem = offerItemFactory.create(channel, offerViewModel);
				if (offerItem != null) {
					offerItem.setOfferSource(OfferSDK.OfferSource.DAILY_SCREEN);
					int paddingRight = horizontalPadding;
					boolean emptyBgImageUrl = TextUtils.isEmpty(offerViewModel.getData().getBgImageUrl());
					// The left inset shrinks to size_2 only for a unique offer with no background
					// image; otherwise both sides use horizontalPadding.
					int paddingLeft = offerViewModel.isUnique() && emptyBgImageUrl ? dimenHelper.getDimenPixels(R2.dimen.size_2) : paddingRight;
					offerItem.setPadding(paddingLeft, 0, horizontalPadding, 0);
					items.add(offerItem);
				}
			}
			else if (block.isSpecialOffersSlider()) {
				// Same header, list and footer shape as the slider branch, but every offer becomes
				// a SpecialOfferItem whether or not it has audio or video.
				if (!offerViewModels.isEmpty()) {
					OfferViewModel firstOffer = offerViewModels.get(0);
					ChannelViewModel channel = block.getChannelViewModel();
					items.add(new SubscribedItem(offerNumber++, channel, firstOffer));

					List<BaseItem> channelOfferItems = new ArrayList<>();
					for (OfferViewModel offerViewModel : offerViewModels) {
						ChannelViewModel offerChannel = offerViewModel.getData().getChannel();
						channelOfferItems.add(new SpecialOfferItem(
								offerNumber++,
								offerChannel,
								offerViewModel));
					}
					channelOfferItems.add(new DailyChannelFooterItem(
							offerNumber++,
							channel,
							firstOffer));
					items.add(new SpecialOffersSliderItem(
							offerNumber++,
							channel,
							firstOffer,
							channelOfferItems));
				}
			}
			else if (block.isTopHot()) {
				if (!offerViewModels.isEmpty()) {
					// Exactly the first five offers are used, and fewer than five yield nothing.
					// Index 0 is the main tile with equal side insets; odd indexes get a full left
					// and half right inset, even ones a half left and full right. With
					// horizontalPadding 16 that is 16/8 on odd tiles and 8/16 on even ones.
					if (offerViewModels.size() >= 5) {
						for (int i = 0; i < 5; ++i) {
							OfferViewModel offerViewModel = offerViewModels.get(i);
							ChannelViewModel channel = offerViewModel.getData().getChannel();
							if (i == 0) {
								TopHotMainItem item = new TopHotMainItem(offerNumber++, channel, offerViewModel);
								item.setPadding(horizontalPadding, dimenHelper.getDimenPixels(R2.dimen.size_2), horizontalPadding, 0);
								items.add(item);
							}
							else {
								TopHotItem item = new TopHotItem(offerNumber++, channel, offerViewModel);
								if (i % 2 == 0) {
									item.setPadding(horizontalPadding / 2, dimenHelper.getDimenPixels(R2.dimen.size_4), horizontalPadding, 0);
								}
								else {
									item.setPadding(horizontalPadding, dimenHelper.getDimenPixels(R2.dimen.size_4), horizontalPadding / 2, 0);
								}
								items.add(item);
							}
						}
					}
				}
			}
		}

		// If the last block is a pagination block with a non-empty query, a TextPairItem with its
		// text and query closes the list. That block also went through the loop above, where it
		// adds items only if it has offers and matches a branch.
		if (!blocks.isEmpty()) {
			BlockViewModel paginationBlock = blocks.get(blocks.size() - 1);
			String query = paginationBlock.getQuery();
			if (paginationBlock.isPagination() && !TextUtils.isEmpty(query)) {
				items.add(new TextPairItem(paginationBlock.getText(), query));
			}
		}

		return items;
	}

	@Override
	public void shareOffer(BaseOfferItem offerItem)
	{
		if (view != null) {
			// Builds the text from the item's title and id; only the view is null-checked, so
			// offerItem must be non-null.
			String text = ShareTextBuilder.build(offerItem.getTitle(), offerItem.getItemId());
			view.showMessage(text);
		}
	}

	private void resetViewState()
	{
		// Clears both refresh and paging indicators and shows content, so result and error
		// handling start from the same view state.
		if (view != null) {
			view.hideRefreshing();
			view.hidePagingLoader();
			view.showContent();
		}
	}

	@Override
	public void trackOfferOpen()
	{
		if (analyticsTracker != null) {
			analyticsTracker.track("DAILY_MORE", new EventContext());
		}
	}

	/**
	 * Receives the offers stream from channelOffersUseCase; as an inner class it reads the
	 * presenter's view field at delivery time, so a null view at that moment skips rendering.
	 */
	private class OffersSubscriber extends LoggingObserver<List<Block>>
	{
		@Override
		public void onNext(List<Block> blocks)
		{
			handleOffers(blocks);
		}

		@SuppressWarnings("WeakerAccess")
		public void handleOffers(List<Block> blocks)
		{
			resetViewState();
			if (view != null) {
				// Mapping and item building happen only with a view present, so results arriving
				// without a view are dropped, not kept.
				List<BlockViewModel> blockViewModels = BlockMapper.toViewModels(blocks);
				view.showOffers(buildItems(blockViewModels));
			}
		}

		@Override
		public void onError(Throwable e)
		{
			// The super call runs first, then loaders are cleared before the error state is shown.
			super.onError(e);
			resetViewState();
			if (view != null) view.showError();
		}
	}
}
