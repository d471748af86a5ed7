package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.factory;

import android.support.v7.widget.RecyclerView;

import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.model.ItemMeta;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.channel.DailyChannelOfferA;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.channel.DailyChannelOfferB;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.channel.DailyChannelOfferD;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.channel.DailyChannelOfferE;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.channel.DailyChannelOfferList;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.channellist.DailyChannelOfferListA;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.channellist.DailyChannelOfferListB;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.header.SubscribedItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.kind.ChannelKindItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.kind.FirstKindItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.kind.SecondKindItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.kind.ThirdKindItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.offer.DailyOfferA;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.offer.DailyOfferB;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.text.TextPairItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.channel.DailyChannelOfferAView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.channel.DailyChannelOfferBView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.channel.DailyChannelOfferDView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.channel.DailyChannelOfferEView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.channel.DailyChannelOfferListView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.channellist.DailyChannelOfferListAView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.channellist.DailyChannelOfferListBView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.header.SimpleHeaderBlockView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.kind.ChannelKindView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.kind.FirstKindView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.kind.SecondKindView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.kind.ThirdKindView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.offer.DailyOfferAView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.offer.DailyOfferBView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.text.TextPairView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OfferClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

/**
 * Picks a view for each item by testing its runtime type in order; the first match wins. A new
 * subtype must be tested before any type it extends. Anything unmatched goes to fallbackFactory.
 */
public class ItemViewFactory implements ItemCreator<BaseItem> {

    private final RecyclerView.RecycledViewPool recycledViewPool;
    private final ItemCreator<BaseItem> fallbackFactory;
    private final OfferClickListener offerAdapter;
    private final RecyclerView.OnScrollListener scrollListener;

    public ItemViewFactory(RecyclerView.RecycledViewPool recycledViewPool, ItemCreator<BaseItem> fallbackFactory, OfferClickListener offerAdapter,
                           RecyclerView.OnScrollListener scrollListener) {
        this.recycledViewPool = recycledViewPool;
        this.fallbackFactory = fallbackFactory;
        this.offerAdapter = offerAdapter;
        this.scrollListener = scrollListener;
    }

    /**
     * A null item fails every instanceof test, so it is passed on to fallbackFactory. Only
     * fallbackFactory ever receives meta.
     */
    @Override
    public AdapterItem<BaseItem> createItem(BaseItem item, ClickListener adapter, ItemMeta meta) {
        // Only the two list views get this factory, offerAdapter, recycledViewPool and
        // scrollListener. Every other view gets just the item and adapter.
        if (item instanceof DailyChannelOfferList) {
            return new DailyChannelOfferListView(item, adapter, offerAdapter, this, recycledViewPool, scrollListener);
        } else if (item instanceof DailyChannelOfferD) {
            return new DailyChannelOfferDView<>(item, adapter);
        } else if (item instanceof DailyChannelOfferA) {
            return new DailyChannelOfferAView((BaseOfferItem) item, adapter);
        } else if (item instanceof DailyChannelOfferE) {
            return new DailyChannelOfferEView((BaseOfferItem) item, adapter);
        } else if (item instanceof DailyChannelOfferB) {
            return new DailyChannelOfferBView(item, adapter);
        } else if (item instanceof SubscribedItem) {
            return new SimpleHeaderBlockView(item, adapter);
        } else if (item instanceof ThirdKindItem) {
            return new ThirdKindView<>(item, adapter);
        } else if (item instanceof SecondKindItem) {
            return new SecondKindView<>(item, adapter);
        } else if (item instanceof FirstKindItem) {
            return new FirstKindView<>(item, adapter);
        } else if (item instanceof ChannelKindItem) {
            return new ChannelKindView(item, adapter);
        } else if (item instanceof DailyChannelOfferListB) {
            return new DailyChannelOfferListBView<>(item, adapter);
        } else if (item instanceof DailyChannelOfferListA) {
            return new DailyChannelOfferListAView(item, adapter, offerAdapter, this, recycledViewPool, scrollListener);
        } else if (item instanceof DailyOfferB) {
            return new DailyOfferBView<>(item, adapter);
        } else if (item instanceof DailyOfferA) {
            return new DailyOfferAView<>(item, adapter);
        } else if (item instanceof TextPairItem) {
            return new TextPairView<>(item, adapter);
        } else return fallbackFactory.createItem(item, adapter, meta);
    }

}
