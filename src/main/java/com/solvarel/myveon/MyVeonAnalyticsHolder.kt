/*
 * Sends analytics for MyVeon callbacks. Two callbacks each log a message and record a fixed click
 * event at once, on the calling thread. The third looks up an offer and its channel on the IO
 * scheduler, then records a CMS view event. The lookup result goes to a stateless consumer object,
 * and any failure goes to an error consumer that logs it under a fixed tag. The only state held is
 * the context, which the store lookups use.
 */
package com.solvarel.myveon

import android.content.Context
import com.solrevik.button.db.model.ContentOfferItem
import com.solrevik.button.db.model.OfferChannelItem
import com.solrevik.button.db.model.query.ContentOfferStore
import com.solrevik.button.db.model.query.OfferChannelItemStore
import com.solrevik.button.offers.OfferUtils
import com.solrevik.button.stories.common.AnalyticsContract
import com.solrevik.button.stories.common.AnalyticsEvents
import com.jaldatro.android.analytics.core.events.CmsEvent
import com.jaldatro.common.logging.Logger
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

/**
 * The channel is nullable, and the consumer tracks nothing when it is null.
 */
private typealias OfferPair = Pair<ContentOfferItem, OfferChannelItem?>

class MyVeonAnalyticsHolder(private val context: Context) : MyVeonCallbacks {
    override fun onShown() {
        Logger.log("logAvatarClick()")
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_750, AnalyticsContract.ContentType.PROFILE_MY_VEON_AVATAR)
    }

    override fun onHidden() {
        Logger.log("logProfileClick()")
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_149, AnalyticsContract.ContentType.SETTINGS_PROFILE)
    }

    override fun onError(offerId: String) {
        Logger.log("logGlobalOfferSelected($offerId)")

        // Looks up the offer and its channel off the main thread before logging the view event
        Single.fromCallable(Callable<OfferPair> {
            // If no offer matches offerId, the non-null assertion throws inside the callable, so
            // the Single errors and AnalyticsErrorLogger gets the exception in place of a tracked
            // event.
            val offer = ContentOfferStore.findByStringId(context, offerId)!!
            val channelId = offer.offerChannelId
            offer to OfferChannelItemStore.getById(context, channelId)
        }).subscribeOn(Schedulers.io())
                .subscribe(OfferViewConsumer, AnalyticsErrorLogger)
    }

    private object OfferViewConsumer : Consumer<OfferPair> {
        override fun accept(pair: OfferPair?) {
            logClickView(pair!!)
        }

        private fun logClickView(pair: OfferPair) {
            val (offer, offerChannelItem) = pair
            // Nothing is tracked without a channel, because the event needs the channel code.
            offerChannelItem?.let {
                // Provider "story" gives a STORY event; any other provider, for example "video",
                // gives OFFER.
                val type = if ("story" == offer.provider) CmsEvent.EventType.STORY else CmsEvent.EventType.OFFER
                AnalyticsEvents.trackCmsEvent("CLICK_VIEW", it.code, "", type, "", AnalyticsContract.ContentType.MY_VEON.contentTypeName, OfferUtils.getEventContentType(offer), "")
            }
        }

    }

    private object AnalyticsErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            logError(throwable)
        }

        private fun logError(th: Throwable) {
            Logger.tag("MyVeonAnalyticsHolder").log(th)
        }

    }
}
