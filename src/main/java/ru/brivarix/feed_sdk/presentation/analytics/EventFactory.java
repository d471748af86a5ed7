/*
 * Maps an event type string and an EventContext to a concrete AnalyticsEvent2, choosing the class
 * by exact string match and handing it the context fields that class needs. Each event constructor
 * writes its parameters into its Bundle at once, so the returned event is complete. Offer-based
 * types need offer and source, channel-based ones need channel and source, and four types take
 * nothing from the context. Unmatched types, and OFFER_REMOVE without a channel, yield null.
 */
package ru.brivarix.feed_sdk.presentation.analytics;

import ru.brivarix.feed_sdk.presentation.analytics.events.ChannelEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.ChannelsEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.DailyMainOfferEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.DailyMoreEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.DailyScreenAddEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.DailyScreenDelEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.DailyScreenMoreEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.DailyScreenOfferEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.DailyScreenRemoveEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.DailyScreenSaveEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.DailySwipeEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.FavoritesAddEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.FavoritesDeleteEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.FavoritesEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.OfferActivateEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.OfferAddChannelEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.OfferAddEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.OfferCommentEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.OfferCommentSendEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.OfferExitEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.OfferPreviewEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.OfferRemoveChannelEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.OfferShareEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.OfferViewEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.PromoCodeSaveEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.VideoFullscreenEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.VideoMinimizeEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.VideoPauseEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.VideoPlayEvent;
import ru.brivarix.feed_sdk.presentation.analytics.events.VideoViewEvent;

public class EventFactory {

    /**
     * The switch compares with String.equals, so matching is case-sensitive: "OFFER_VIEW" builds
     * an OfferViewEvent while "offer_view" reaches default, and a null type makes the switch throw
     * NullPointerException before any case runs. The context must be non-null for every matching
     * case except the four no-argument ones.
     */
    public AnalyticsEvent2 create(String type, EventContext context) {
        // Stays null unless a case assigns it, and that null is what the caller gets back for
        // unmatched types.
        AnalyticsEvent2 event = null;
        switch (type) {
            case "CHANNEL":
                // Only the channel is read here, so an EventContext built from a channel alone is
                // enough.
                event = new ChannelEvent(context.getChannel());
                break;
            case "CHANNELS":
                // Like DAILY_MORE, DAILY_SCREEN_MORE and FAVORITES below, this event reads nothing
                // from the context and carries an empty Bundle.
                event = new ChannelsEvent();
                break;
            case "OFFER_SAVE_PROMO_CODE":
                event = new PromoCodeSaveEvent(context.getOffer(), context.getSource());
                break;
            case "DAILY_MAIN_OFFER":
                event = new DailyMainOfferEvent(context.getOffer(), context.getSource());
                break;
            case "DAILY_MORE":
                event = new DailyMoreEvent();
                break;
            case "DAILY_SCREEN_MORE":
                event = new DailyScreenMoreEvent();
                break;
            // The key is spelled "DAILY_SWYPE"; callers must pass that exact spelling to get a
            // DailySwipeEvent.
            case "DAILY_SWYPE":
                event = new DailySwipeEvent(context.getOffer(), context.getSource());
                break;
            case "DAILY_SCREEN_ADD":
                // This case and DAILY_SCREEN_REMOVE read the channel rather than the offer, so
                // they need a context built from a channel and a source.
                event = new DailyScreenAddEvent(context.getChannel(), context.getSource());
                break;
            case "DAILY_SCREEN_DEL":
                event = new DailyScreenDelEvent(context.getOffer(), context.getSource());
                break;
            case "DAILY_SCREEN_OFFER":
                event = new DailyScreenOfferEvent(context.getOffer(), context.getSource());
                break;
            case "DAILY_SCREEN_REMOVE":
                event = new DailyScreenRemoveEvent(context.getChannel(), context.getSource());
                break;
            case "DAILY_SCREEN_SAVE":
                event = new DailyScreenSaveEvent(context.getOffer(), context.getSource());
                break;
            case "FAVORITES":
                event = new FavoritesEvent();
                break;
            case "OFFER_ACTIVATE":
                event = new OfferActivateEvent(context.getOffer(), context.getSource());
                break;
            case "OFFER_ADD":
                // Channel is tested first, but no EventContext constructor sets both channel and
                // offer, so at most one branch can match.
                if (context.getChannel() != null) {
                    // The break inside each branch is what keeps a matched OFFER_ADD from running
                    // on into the OFFER_EXIT case.
                    event = new OfferAddChannelEvent(context.getChannel(), context.getSource());
                    break;
                } else if (context.getOffer() != null) {
                    event = new OfferAddEvent(context.getOffer(), context.getSource());
                    break;
                }
                // Neither channel nor offer set: falls through to OFFER_EXIT
            case "OFFER_EXIT":
                // The only case that reads duration: with a duration of 1500 the event gets
                // "offer_duration" set to "1500".
                event = new OfferExitEvent(context.getOffer(), context.getSource(), context.getDuration());
                break;
            case "OFFER_PREVIEW":
                event = new OfferPreviewEvent(context.getOffer(), context.getSource());
                break;
            case "OFFER_REMOVE":
                // Only the channel form exists for this type; with no channel the case breaks with
                // event still null.
                if (context.getChannel() != null) {
                    event = new OfferRemoveChannelEvent(context.getChannel(), context.getSource());
                    break;
                }
                break;
            case "OFFER_VIEW":
                event = new OfferViewEvent(context.getOffer(), context.getSource());
                break;
            case "VIDEO_FULLSCREEN":
                event = new VideoFullscreenEvent(context.getOffer(), context.getSource());
                break;
            case "VIDEO_MINIMIZE":
                event = new VideoMinimizeEvent(context.getOffer(), context.getSource());
                break;
            case "VIDEO_PAUSE":
                event = new VideoPauseEvent(context.getOffer(), context.getSource());
                break;
            case "VIDEO_PLAY":
                event = new VideoPlayEvent(context.getOffer(), context.getSource());
                break;
            case "VIDEO_VIEW":
                // The only case that reads percent, which EventContext leaves at 0 unless
                // setPercent was called.
                event = new VideoViewEvent(context.getOffer(), context.getSource(), context.getPercent());
                break;
            case "OFFER_SHARE":
                event = new OfferShareEvent(context.getOffer(), context.getSource());
                break;
            case "OFFER_COMMENT":
                event = new OfferCommentEvent(context.getOffer(), context.getSource());
                break;
            case "OFFER_COMMENT_SEND":
                event = new OfferCommentSendEvent(context.getOffer(), context.getSource());
                break;
            // "FAVORITES_FAVORIT" and "FAVORITES_FAVORIT_DEL" are matched exactly as spelled and
            // build the add and delete events.
            case "FAVORITES_FAVORIT":
                event = new FavoritesAddEvent(context.getOffer(), context.getSource());
                break;
            case "FAVORITES_FAVORIT_DEL":
                event = new FavoritesDeleteEvent(context.getOffer(), context.getSource());
                break;

            default:
                break;
        }
        // Null here means no event was built; AnalyticsTracker passes it on to the queue as is.
        return event;
    }
}
