package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.factory;

import ru.brivarix.feed_sdk.OfferSDK.OfferSource;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.model.ItemMeta;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.SaveableOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.TextItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind355to398.Kind355Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind355to398.Kind360Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind355to398.Kind365Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind355to398.Kind370Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind355to398.Kind375Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind355to398.Kind380Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind355to398.Kind385Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind355to398.Kind390Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind355to398.Kind395Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind355to398.Kind396Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind355to398.Kind397Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind355to398.Kind398Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind525.Kind525Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind530to545.Kind530Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind530to545.Kind535Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind530to545.Kind540Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind530to545.Kind545Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind550to570.Kind550Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind550to570.Kind555Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind550to570.Kind560Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind550to570.Kind565Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.kind550to570.Kind570Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel.ChannelCompactOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel.ChannelExtendedOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel.ChannelOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel.ChannelPromoOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.DateOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.FavoriteOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.EventMonoTargetOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.EventMultiTargetOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.EventNewsOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.EventPagerOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.EventStandardV2OfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.GalleryOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.MultiImageEventOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.MultiProviderOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.NewsOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.ReviewsOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.ServicesOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.TimePagerOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.simple.MgmOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.c.StandardBackgroundOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.c.StandardWithBgAndHeaderOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.c.StandardWithBgOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.c.StandardWithHeaderOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.d.TelcoOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.d.TelcoSsOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.d.TelcoWithBgAndHeaderOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.d.TelcoWithBgOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.d.TelcoWithHeaderOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.e.UniqueOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.e.UniqueWithBgAndHeaderOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.e.UniqueWithBgOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.e.UniqueWithHeaderOfferView;

/**
 * Maps each adapter data item to the view that renders it, and tags most items with the screen
 * they are shown on.
 */
public class OfferViewFactory implements ItemCreator<BaseItem> {

    @Override
    public AdapterItem<BaseItem> createItem(BaseItem data, ClickListener l, ItemMeta meta) {
        AdapterItem<BaseItem> item = null;
        // Tested first, so a SaveableOfferItem always gets the favorites view and
        // SAVED_OFFERS_SCREEN, whatever later branch it would also match.
        if (data instanceof SaveableOfferItem) {
            // setOfferSource changes the passed item itself, so an item object keeps the source
            // set by the last view created for it.
            data.setOfferSource(OfferSource.SAVED_OFFERS_SCREEN);
            item = new FavoriteOfferView<>((SaveableOfferItem) data, l);
        } else if (data instanceof TextItem) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new DateOfferView((TextItem) data, l);
        } else if (data instanceof Kind525Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new MgmOfferView((Kind525Item) data, l);
        } else if (data instanceof Kind550Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new TelcoOfferView<>((Kind550Item) data, l);
        } else if (data instanceof Kind565Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new TelcoWithBgOfferView<>((Kind565Item) data, l);
        } else if (data instanceof Kind570Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new TelcoWithHeaderOfferView((Kind570Item) data, l);
        } else if (data instanceof Kind560Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new TelcoWithBgAndHeaderOfferView((Kind560Item) data, l);
        } else if (data instanceof Kind555Item) {
            // Kind555Item is passed on as a BaseOfferItem, and its offer source is left as it was.
            item = new TelcoSsOfferView<>((BaseOfferItem) data, l);
        } else if (data instanceof Kind355Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new NewsOfferView<>((Kind355Item) data, l);
        } else if (data instanceof Kind375Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new EventNewsOfferView<>((Kind375Item) data, l);
        } else if (data instanceof Kind398Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new EventStandardV2OfferView<>((Kind398Item) data, l);
        } else if (data instanceof Kind365Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new TimePagerOfferView<>((Kind365Item) data, l);
        } else if (data instanceof Kind396Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new MultiImageEventOfferView<>((Kind396Item) data, l);
        } else if (data instanceof Kind385Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new MultiProviderOfferView<>((Kind385Item) data, l);
        } else if (data instanceof Kind390Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new EventMultiTargetOfferView((Kind390Item) data, l);
        } else if (data instanceof Kind370Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new EventPagerOfferView((Kind370Item) data, l);
        } else if (data instanceof Kind397Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new ServicesOfferView((Kind397Item) data, l);
        } else if (data instanceof Kind380Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new GalleryOfferView((Kind380Item) data, l);
        } else if (data instanceof Kind360Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new EventMonoTargetOfferView((Kind360Item) data, l);
        } else if (data instanceof Kind395Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new ReviewsOfferView((Kind395Item) data, l);
        } else if (data instanceof ChannelOfferItem) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new UniqueOfferView<>((ChannelOfferItem) data, l);
        } else if (data instanceof ChannelExtendedOfferItem) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new UniqueWithBgOfferView<>((ChannelExtendedOfferItem) data, l);
        } else if (data instanceof ChannelCompactOfferItem) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new UniqueWithHeaderOfferView((ChannelCompactOfferItem) data, l);
        } else if (data instanceof ChannelPromoOfferItem) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new UniqueWithBgAndHeaderOfferView((ChannelPromoOfferItem) data, l);
        } else if (data instanceof Kind530Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new StandardBackgroundOfferView<>((Kind530Item) data, l);
        } else if (data instanceof Kind540Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new StandardWithBgOfferView<>((Kind540Item) data, l);
        } else if (data instanceof Kind545Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new StandardWithHeaderOfferView((Kind545Item) data, l);
        } else if (data instanceof Kind535Item) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new StandardWithBgAndHeaderOfferView((Kind535Item) data, l);
        }
        // Returns null for null data, because instanceof is false for null, and for any type no
        // branch matches. Callers must handle a null result.
        return item;
    }
}
