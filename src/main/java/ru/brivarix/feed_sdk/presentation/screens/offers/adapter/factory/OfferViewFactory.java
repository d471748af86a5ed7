/*
 * Turns each feed entry into the view wrapper the list adapter shows, choosing the wrapper by the
 * entry's runtime class or by its numeric view kind, and stamping the entry with an offer source
 * before wrapping it. Tests run top to bottom and the first match wins: saved items, then text
 * items, then the telco and feed view kinds, then the four channel item classes, then the
 * remaining standard kinds. The entry object is changed in place, so the caller sees the new
 * source afterwards. Anything that matches no branch yields null rather than an exception.
 */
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
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel.ChannelCompactOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel.ChannelExtendedOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel.ChannelOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel.ChannelPromoOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.DateOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.FavoriteOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.AudioBgHeaderFeedOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.HeaderFeedOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.AudioFeedOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.AudioHeaderFeedOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.VideoFeedOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.BgHeaderFeedOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.VideoBgFeedOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.BgFeedOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.PlainFeedOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.VideoBgHeaderFeedOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.VideoHeaderFeedOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed.AudioBgFeedOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.simple.MgmOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.standard.StandardBackgroundOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.standard.StandardWithBgAndHeaderOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.standard.StandardWithBgOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.standard.StandardWithHeaderOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.telco.TelcoOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.telco.TelcoSsOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.telco.TelcoWithBgAndHeaderOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.telco.TelcoWithBgOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.telco.TelcoWithHeaderOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.unique.UniqueOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.unique.UniqueWithBgAndHeaderOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.unique.UniqueWithBgOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.unique.UniqueWithHeaderOfferView;

/**
 * Holds no fields, so one instance can be reused for every item and shared between adapters.
 */
public class OfferViewFactory implements ItemCreator<BaseItem> {

    /**
     * Passes l unchanged to whichever view it builds, together with data cast to the type that
     * view's constructor takes.
     */
    @Override
    public AdapterItem<BaseItem> createItem(BaseItem data, ClickListener l, ItemMeta meta) {
        // Stays null when no branch matches, and that null is what the method returns.
        AdapterItem<BaseItem> item = null;
        // Class tests come before any kind test, so a saved item goes to the favourites view
        // whatever its view kind is; this is the only branch that sets SAVED_OFFERS_SCREEN.
        if (data instanceof SaveableOfferItem) {
            data.setOfferSource(OfferSource.SAVED_OFFERS_SCREEN);
            item = new FavoriteOfferView<>((SaveableOfferItem) data, l);
        } else if (data instanceof TextItem) {
            // Text items get CHANNEL_SCREEN, as does every later branch except kind 555.
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new DateOfferView((TextItem) data, l);
        } else if (data.getViewKind() == 525) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new MgmOfferView((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 550) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new TelcoOfferView<>((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 565) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new TelcoWithBgOfferView<>((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 570) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new TelcoWithHeaderOfferView((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 560) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new TelcoWithBgAndHeaderOfferView((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 555) {
            // Kind 555 is passed on as a BaseOfferItem, and its offer source is left as it was.
            item = new TelcoSsOfferView<>((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 355) {
            // The twelve kinds from 355 to 398 select the feed view classes; for example an item
            // of kind 396 fails all earlier tests and becomes a VideoBgFeedOfferView with source
            // CHANNEL_SCREEN.
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new PlainFeedOfferView<>((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 375) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new AudioFeedOfferView<>((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 398) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new VideoFeedOfferView<>((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 365) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new AudioBgFeedOfferView<>((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 396) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new VideoBgFeedOfferView<>((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 385) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new BgFeedOfferView<>((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 390) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new HeaderFeedOfferView((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 370) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new AudioHeaderFeedOfferView((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 397) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new VideoHeaderFeedOfferView((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 380) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new BgHeaderFeedOfferView((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 360) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new AudioBgHeaderFeedOfferView((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 395) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new VideoBgHeaderFeedOfferView((BaseOfferItem) data, l);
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
        } else if (data.getViewKind() == 530) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new StandardBackgroundOfferView<>((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 540) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new StandardWithBgOfferView<>((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 545) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new StandardWithHeaderOfferView((BaseOfferItem) data, l);
        } else if (data.getViewKind() == 535) {
            data.setOfferSource(OfferSource.CHANNEL_SCREEN);
            item = new StandardWithBgAndHeaderOfferView((BaseOfferItem) data, l);
        }
        // For example a TextItem gets a DateOfferView, while a plain BaseOfferItem of kind 575
        // matches nothing and null is returned.
        return item;
    }
}
