/*
 * Chooses the view that renders each daily-feed item by testing the item's runtime type in a fixed
 * chain, where the first match wins, and hands any item no check matches to an injected fallback
 * creator. The two block-level slider items get more than an item and a click listener: they also
 * get this factory, the shared view pool, the offer click listener and the scroll listener.
 * Because matching is by instanceof, a subclass must be tested above any superclass that also
 * appears in the chain, or the superclass's view will be used.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.factory;

import android.support.v7.widget.RecyclerView;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.model.ItemMeta;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OfferClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.channel.DailyChannelOfferList;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.channel.DailyAudioOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.channel.DailyChannelFooterItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.channel.DailyChannelOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.channel.DailyVideoOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.header.SubscribedItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.kind.ChannelKindItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.kind.FirstKindItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.kind.SecondKindItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.kind.ThirdKindItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.special.SpecialOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.special.SpecialOffersSliderItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.text.TextPairItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.tophot.TopHotItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.tophot.TopHotMainItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.fivefeeds.FiveFeedsBottomNewsView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.fivefeeds.FiveFeedsMiddleTextView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.fivefeeds.FiveFeedsSeeMoreView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.fivefeeds.FiveFeedsTopImageView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.header.SimpleHeaderBlockView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.more.ShowMoreItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.slider.OffersSliderBlockView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.slider.SliderAudioView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.slider.SliderBlockView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.slider.SliderOfferView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.slider.SliderVideoView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.slider.SpecialOfferSliderView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.slider.ViewMoreButtonView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.tophot.TopHotLargeOfferView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.tophot.TopHotOfferView;



/**
 * Implements ItemCreator for BaseItem, so it can sit in front of another ItemCreator and delegate
 * to it for types it does not handle.
 */
public class ItemViewFactory implements ItemCreator<BaseItem> {

    /**
     * One pool handed to every slider block this factory creates, so views recycled in one block
     * can be reused by another.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Receives every item that passes all the instanceof checks, together with the original meta.
     */
    private final ItemCreator<BaseItem> fallbackFactory;
    /**
     * Passed only to the two slider block views, in addition to the plain ClickListener that every
     * view gets.
     */
    private final OfferClickListener offerAdapter;
    /**
     * Passed only to the two slider block views; no other view created here receives it.
     */
    private final RecyclerView.OnScrollListener scrollListener;

    public ItemViewFactory(RecyclerView.RecycledViewPool recycledViewPool, ItemCreator<BaseItem> fallbackFactory, OfferClickListener offerAdapter,
                           RecyclerView.OnScrollListener scrollListener) {
        this.recycledViewPool = recycledViewPool;
        this.fallbackFactory = fallbackFactory;
        this.offerAdapter = offerAdapter;
        this.scrollListener = scrollListener;
    }

    @Override
    public AdapterItem<BaseItem> createItem(BaseItem item, ClickListener adapter, ItemMeta meta) {
        if (item instanceof SpecialOffersSliderItem) {
            // The slider blocks also receive this factory itself. Items reached through them can
            // therefore be given views from the same chain, as long as the block uses the factory
            // it is given.
            return new OffersSliderBlockView(item, adapter, offerAdapter, this, recycledViewPool, scrollListener);
        } else if (item instanceof DailyChannelOfferList) {
            return new SliderBlockView(item, adapter, offerAdapter, this, recycledViewPool, scrollListener);
        } else if (item instanceof DailyChannelFooterItem) {
            return new ViewMoreButtonView(item, adapter);
        } else if (item instanceof DailyAudioOfferItem) {
            // These two views take a BaseOfferItem, so the item is cast. The cast throws
            // ClassCastException if DailyAudioOfferItem or DailyVideoOfferItem is not a
            // BaseOfferItem subtype.
            return new SliderAudioView((BaseOfferItem) item, adapter);
        } else if (item instanceof DailyVideoOfferItem) {
            return new SliderVideoView((BaseOfferItem) item, adapter);
        } else if (item instanceof DailyChannelOfferItem) {
            return new SliderOfferView<>(item, adapter);
        } else if (item instanceof SubscribedItem) {
            // SubscribedItem and the four kind items below all extend DailyItem directly, so they
            // do not shadow one another and their relative order does not change the result.
            return new SimpleHeaderBlockView(item, adapter);
        } else if (item instanceof ThirdKindItem) {
            return new FiveFeedsTopImageView<>(item, adapter);
        } else if (item instanceof SecondKindItem) {
            return new FiveFeedsMiddleTextView<>(item, adapter);
        } else if (item instanceof FirstKindItem) {
            return new FiveFeedsBottomNewsView<>(item, adapter);
        } else if (item instanceof ChannelKindItem) {
            return new FiveFeedsSeeMoreView(item, adapter);
        } else if (item instanceof SpecialOfferItem) {
            return new SpecialOfferSliderView<>(item, adapter);
        } else if (item instanceof TopHotMainItem) {
            return new TopHotLargeOfferView<>(item, adapter);
        } else if (item instanceof TopHotItem) {
            return new TopHotOfferView<>(item, adapter);
        } else if (item instanceof TextPairItem) {
            return new ShowMoreItem<>(item, adapter);
        } else return fallbackFactory.createItem(item, adapter, meta);
    }

}
