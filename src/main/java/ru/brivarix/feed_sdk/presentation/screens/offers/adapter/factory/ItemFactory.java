/*
 * Turns an integer view kind into a freshly built adapter delegate for the offers list, through a
 * single switch in getDelegate. The item classes supply the key: each returns a constant from
 * getViewKind, and the delegate chosen here must be able to bind that item, so an item's constant
 * and its case here must change together. Kinds fall in blocks: 315–350 for the retry, progress,
 * date header and favorite rows, 355–398 for the feed offer adapters, and 525–590 for the title,
 * channel, text and unique-offer binders. The class holds no state, so one instance can serve any
 * number of lookups.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.factory;

import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.DelegateProvider;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.DateHeaderDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.FavoriteDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.ProgressDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.RetryDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.channel.ChannelDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.channel.ChannelDetailsDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.channel.ChannelFooterDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.channel.ChannelHeaderDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed.AudioBgFeedOfferAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed.AudioBgHeaderFeedOfferAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed.AudioFeedOfferAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed.AudioHeaderFeedOfferAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed.BgFeedOfferAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed.BgHeaderFeedOfferAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed.HeaderFeedOfferAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed.PlainFeedOfferAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed.VideoBgFeedOfferAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed.VideoBgHeaderOfferAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed.VideoFeedOfferAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed.VideoHeaderFeedOfferAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.text.TextDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.text.TextDetailsDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.text.TextExtraDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.text.TextFooterDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.text.TextHeaderDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.title.TitleDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.unique.UniqueOfferBinder;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.unique.UniqueOfferWithBgBinder;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.unique.UniqueOfferWithBgHeaderBinder;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.unique.UniqueOfferWithHeaderBinder;

/**
 * Stateless; ItemFactoryProvider builds instances of it, and callers reach it through the
 * DelegateProvider interface.
 */
public class ItemFactory implements DelegateProvider {

    // Maps a view kind to its adapter delegate; unknown kinds give null.
    @Override
    public AdapterDelegate getDelegate(int viewKind) {
        // Starts as null because the switch has no default, so a kind that matches no case falls
        // through and this value reaches the return unchanged.
        AdapterDelegate delegate = null;
        // Every case builds a new delegate on each call, so two lookups of the same kind give two
        // distinct objects, and a caller that wants one delegate per kind must cache it itself. A
        // new kind needs its own constant, since Java rejects a duplicate case label at compile
        // time.
        switch (viewKind) {
            // Kind 315 is what ViewKind315Item returns, so such items get the retry delegate.
            case 315:
                delegate = new RetryDelegate();
                break;
            // Kind 320 comes from ViewKind320Item.
            case 320:
                delegate = new ProgressDelegate();
                break;
            // Kind 325 is TextItem's view kind, so a TextItem row is bound by DateHeaderDelegate
            // rather than by one of the text delegates at 550–570.
            case 325:
                delegate = new DateHeaderDelegate();
                break;
            // Kind 350 is the one SaveableOfferItem returns.
            case 350:
                delegate = new FavoriteDelegate();
                break;
            // Cases 355–398 choose among the feed offer adapters; the constants rise in steps of
            // five up to 395, then in steps of one for 396–398.
            case 355:
                delegate = new PlainFeedOfferAdapter();
                break;
            case 360:
                delegate = new AudioBgHeaderFeedOfferAdapter();
                break;
            case 365:
                delegate = new AudioBgFeedOfferAdapter();
                break;
            case 370:
                delegate = new AudioHeaderFeedOfferAdapter();
                break;
            case 375:
                delegate = new AudioFeedOfferAdapter();
                break;
            case 380:
                delegate = new BgHeaderFeedOfferAdapter();
                break;
            case 385:
                delegate = new BgFeedOfferAdapter();
                break;
            case 390:
                delegate = new HeaderFeedOfferAdapter();
                break;
            case 395:
                delegate = new VideoBgHeaderOfferAdapter();
                break;
            case 396:
                delegate = new VideoBgFeedOfferAdapter();
                break;
            case 397:
                delegate = new VideoHeaderFeedOfferAdapter();
                break;
            case 398:
                delegate = new VideoFeedOfferAdapter();
                break;
            // Cases 525–590 cover the title, channel, text and unique-offer rows, again spaced
            // five apart.
            case 525:
                delegate = new TitleDelegate();
                break;
            case 530:
                delegate = new ChannelDelegate();
                break;
            case 535:
                delegate = new ChannelHeaderDelegate();
                break;
            case 540:
                delegate = new ChannelDetailsDelegate();
                break;
            case 545:
                delegate = new ChannelFooterDelegate();
                break;
            case 550:
                delegate = new TextDelegate();
                break;
            case 555:
                delegate = new TextHeaderDelegate();
                break;
            case 560:
                delegate = new TextDetailsDelegate();
                break;
            case 565:
                delegate = new TextFooterDelegate();
                break;
            case 570:
                delegate = new TextExtraDelegate();
                break;
            // The unique-offer kinds 575–590 map to binder classes, which this switch returns
            // through the same AdapterDelegate type as every other case.
            case 575:
                delegate = new UniqueOfferBinder();
                break;
            case 580:
                delegate = new UniqueOfferWithBgHeaderBinder();
                break;
            case 585:
                delegate = new UniqueOfferWithBgBinder();
                break;
            case 590:
                delegate = new UniqueOfferWithHeaderBinder();
                break;
        }
        // Null here means no case matched, so callers must check the result before using it.
        return delegate;
    }
}
