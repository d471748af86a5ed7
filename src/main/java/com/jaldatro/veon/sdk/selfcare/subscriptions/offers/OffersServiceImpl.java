/*
 * Implements the offer service on top of OffersApi. Each method checks its ids, calls one
 * endpoint, maps the Retrofit Response to State2 values with ResponseStateTransformer, and
 * subscribes on the injected ioScheduler. getSubscriptionOffers is the only read that goes through
 * SubscriptionsCache: it returns a cached catalog unless a refresh is forced, and it writes back
 * each successful fetch. confirmOrder also touches the cache, invalidating it after a successful
 * confirm.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsCache;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferCatalog;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;

public class OffersServiceImpl implements OffersService {
    private final OffersApi api;
    private final Scheduler ioScheduler;
    /**
     * Per-identity cache of subscription offers: getSubscriptionOffers reads it and writes to it
     * after a successful fetch, and confirmOrder invalidates it after a successful confirm.
     */
    private final SubscriptionsCache repository;

    public OffersServiceImpl(OffersApi offersApi, Scheduler ioScheduler, SubscriptionsCache repository) {
        api = Preconditions.checkNotBlank(offersApi, "api");
        this.ioScheduler = Preconditions.checkNotBlank(ioScheduler, "ioScheduler");
        this.repository = Preconditions.checkNotBlank(repository, "repository");
    }

    @Override
    public Observable<State2> getOffer(String identityId, String offerId) {
        Preconditions.checkNotBlank((Object) identityId, "lineId");
        Preconditions.checkNotBlank((Object) offerId, "offerId");
        // The argument checks run when the method is called, before the Observable is built; the
        // request itself starts only on subscription, on ioScheduler.
        return api.getOfferById(identityId, offerId)
                .compose(new ResponseStateTransformer())
                .subscribeOn(ioScheduler);
    }

    @Override
    public Observable<State2> getCategorizedOffers(String identityId) {
        Preconditions.checkNotBlank((Object) identityId, "lineId");
        return api.getCategorizedOffers(identityId)
                .compose(new ResponseStateTransformer())
                .subscribeOn(ioScheduler);
    }


    @Override
    public Observable<State2> getSubscriptionOffers(final String identityId, final boolean forceRefresh) {
        Preconditions.checkNotBlank((Object) identityId, "lineId");

        // Cached offers are used unless a refresh is forced; a successful fresh result is cached.
        return repository.getSubscriptionOffers(identityId).take(1).switchMap(offers -> {
            // Because of take(1), only the first value the cache emits is used, so a later
            // emission, such as one caused by the put below, cannot run this branch again.
            if (!forceRefresh && offers != null) {
                // Loading is emitted first and then a Success wrapping the cached OfferCatalog,
                // with no network call and without switching to ioScheduler.
                return Observable.<State2>just(new Success(offers)).startWith(new Loading());
            } else {
                // Reached when a refresh is forced or the cache has no value: the catalog is
                // fetched over the network on ioScheduler.
                return api.getSubscriptionOffers(identityId)
                        .compose(new ResponseStateTransformer())
                        .subscribeOn(ioScheduler)
                        .doOnNext((Action1<State2>) state -> {
                            // Only Success states are cached; the value is checked, cast to
                            // OfferCatalog, and stored as a Pair2 of identityId and catalog, while
                            // Loading and Failure states pass through without touching the cache.
                            if (state instanceof Success) {
                                OfferCatalog result = Nullables.cast(Preconditions.checkNotBlank(((Success<OfferCatalog>) state).getValue(), "getContent()"));
                                repository.putSubscriptionOffers(new Pair2<>(identityId, result));
                            }
                        });
            }
        });
    }


    @Override
    public Observable<State2> initOrder(String identityId, String offerId) {
        Preconditions.checkNotBlank((Object) identityId, "lineId");
        Preconditions.checkNotBlank((Object) offerId, "offerId");

        return api.initOfferOrder(identityId, offerId)
                .compose(new ResponseStateTransformer())
                .subscribeOn(ioScheduler);
    }

    @Override
    public Observable<State2> confirmOrder(String identityId, String offerId, String orderId) {
        Preconditions.checkNotBlank((Object) identityId, "lineId");
        Preconditions.checkNotBlank((Object) offerId, "offerId");
        Preconditions.checkNotBlank((Object) orderId, "orderId");
        return api.confirmOfferOrder(identityId, offerId, orderId)
                .compose(new ResponseStateTransformer())
                .subscribeOn(ioScheduler)
                .doOnNext((Action1<State2>) result -> {
                    // Only a successful confirm calls invalidate on the cache; every other state
                    // passes through and leaves the cache untouched.
                    if (result instanceof Success) {
                        repository.invalidate();
                    }
                });
    }
}
