/*
 * Keeps the latest offer catalog and the latest effective services, each tagged with the line id
 * it was loaded for. They sit in two replay subjects that hold one entry for at most two minutes.
 * A read returns an Observable that replays the stored entry and then follows later puts; each
 * entry maps to its value when the line id matches and to null otherwise. When hasValue() is false
 * the read gets a single null instead, and invalidate pushes null into both subjects.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.presentation;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferCatalog;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionServices;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.subjects.ReplaySubject;

/**
 * Cache to store fetched (loaded) offer catalog and effective subscription services.
 */
public class SubscriptionsCache {
    /**
     * The time and size bounds are set in the constructor; the ioScheduler passed there supplies
     * the clock that ages entries out.
     */
    private final ReplaySubject<Pair2<String, OfferCatalog>> offersCache;
    private final ReplaySubject<Pair2<String, SubscriptionServices>> servicesCache;

    public SubscriptionsCache(Scheduler ioScheduler) {
        Preconditions.checkNotBlank(ioScheduler, "ioScheduler");
        // Size 1 keeps only the newest pair, so a put for line B replaces line A's entry, and a
        // later read for A then maps to null.
        offersCache = ReplaySubject.createWithTimeAndSize(2, TimeUnit.MINUTES, 1, ioScheduler);
        servicesCache = ReplaySubject.createWithTimeAndSize(2, TimeUnit.MINUTES, 1, ioScheduler);
    }

    public synchronized Observable<OfferCatalog> getSubscriptionOffers(String lineId) {
        if (offersCache.hasValue()) { // neither empty nor expired
            // This stream does not complete: a subscriber gets the buffered entry and then one
            // emission for every later put or invalidate on this subject.
            return offersCache.map(entry -> {
                // lineId is checked only when a non-null entry arrives, not when the method is
                // called. Example: after putSubscriptionOffers(("A", catalog)), reading "A" emits
                // catalog and reading "B" emits null.
                boolean valid = entry != null && entry.first.equals(Preconditions.checkNotBlank(lineId, "lineId"));
                Logger.log("getSubscriptionOffers: %s | %s", lineId, valid);
                return valid ? entry.second : null;
            });

        } else {
            Logger.log("getSubscriptionOffers: cache empty or expired");
            // Here null means a miss, the same value that a mismatched or invalidated entry maps
            // to, but this stream ends after that single item.
            return Observable.just((OfferCatalog) null);
        }
    }

    public synchronized Observable<SubscriptionServices> getEffectiveServices(String lineId) {
        if (servicesCache.hasValue()) { // neither empty nor expired
            return servicesCache.map(entry -> {
                // Same matching as for offers: a null or foreign-line entry maps to null, and a
                // blank lineId is reported only when a non-null entry is checked.
                boolean valid = entry != null && entry.first.equals(Preconditions.checkNotBlank(lineId, "lineId"));
                Logger.log("getEffectiveServices: %s | %s", lineId, valid);
                return valid ? entry.second : null;
            });

        } else {
            Logger.log("getEffectiveServices: cache empty or expired");
            return Observable.just((SubscriptionServices) null);
        }
    }

    public void putSubscriptionOffers(Pair2<String, OfferCatalog> rxPair) {
        // The pair's first value is the line id that reads compare against; because only one entry
        // is kept, this put replaces whatever was stored.
        offersCache.onNext(Preconditions.checkNotBlank(rxPair, "rxPair"));
    }

    public void putEffectiveServices(Pair2<String, SubscriptionServices> rxPair) {
        servicesCache.onNext(Preconditions.checkNotBlank(rxPair, "rxPair"));
    }

    public synchronized void invalidate() {
        Logger.log("invalidate cache data");
        // Open read streams receive these nulls and emit null; each null also takes the single
        // buffered slot and so replaces the stored pair.
        offersCache.onNext(null);
        servicesCache.onNext(null);
    }

}
