/*
 * Turns ServicesApi calls into State2 streams subscribed on the I/O scheduler and keeps the shared
 * SubscriptionsCache in step with them. The effective services list is read from the cache first
 * and fetched only when a refresh is requested or nothing is cached. A successful fetch is written
 * back under the line id. A Success from any of the three delete calls invalidates the cache.
 * Arguments are checked with checkNotBlank when the method is called, before the Observable is
 * built, so bad ids fail on the calling thread instead of inside the stream.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services;

import static com.solvarel.common.Preconditions.checkNotBlank;

import com.solvarel.common.Nullables;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsCache;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionServices;

import rx.Observable;
import rx.Scheduler;

public final class ServicesInteractorImpl implements ServicesInteractor {

    private final ServicesApi api;
    private final Scheduler ioScheduler;
    private final SubscriptionsCache repository;

    public ServicesInteractorImpl(ServicesApi api, Scheduler ioScheduler, SubscriptionsCache repository) {
        this.api = checkNotBlank(api, "api");
        this.ioScheduler = checkNotBlank(ioScheduler, "ioScheduler");
        this.repository = checkNotBlank(repository, "repository");
    }

    @Override
    public Observable<State2> getEffectiveServices(final String lineId, boolean refresh) {
        checkNotBlank(lineId, "lineId");
        // take(1) reads the cache once, so the switchMap does not restart if the cache emits
        // again, for example after the write made below.
        return repository.getEffectiveServices(lineId)
                .take(1)
                .switchMap(subscriptionServices -> {
                    // Cached services are served unless a refresh is requested or nothing is cached yet.
                    if (refresh || subscriptionServices == null) {
                        return api.getEffectiveServices(lineId)
                                .compose(new ResponseStateTransformer())
                                .subscribeOn(ioScheduler)
                                .doOnNext(state -> {
                                    // Only Success carries content. Loading and error states pass
                                    // through without touching the cache.
                                    if (state instanceof Success) {
                                        // A Success with no value fails the check here rather than
                                        // caching an empty entry.
                                        SubscriptionServices loadedServices = (SubscriptionServices) Nullables.cast(checkNotBlank(((Success<SubscriptionServices>) state).getValue(), "getContent()"));
                                        // Stored as a (lineId, services) pair, so the entry is
                                        // tied to the line it was fetched for.
                                        repository.putEffectiveServices(new Pair2<>(lineId, loadedServices));
                                    }
                                });
                    } else {
                        // The cached path emits Loading and then the cached Success right away, so
                        // subscribers still see a loading state first.
                        return Observable.<State2>just(new Success<>(subscriptionServices))
                                .startWith(new Loading());
                    }
                });
    }

    @Override
    public Observable<State2> getService(String lineId, String serviceId) {
        checkNotBlank(lineId, "lineId");
        checkNotBlank(serviceId, "serviceId");
        // A single service is always fetched from the network and never read from or written to
        // the cache.
        return api.getServiceById(lineId, serviceId)
                .compose(new ResponseStateTransformer())
                .subscribeOn(ioScheduler);
    }

    @Override
    public Observable<State2> deactivateService(String lineId, String serviceId) {
        checkNotBlank(lineId, "lineId");
        checkNotBlank(serviceId, "serviceId");
        return api.deactivateService(lineId, serviceId)
                .compose(new ResponseStateTransformer<>())
                .subscribeOn(ioScheduler)
                .doOnNext((State2 state) -> {
                    // Only a successful deactivation request clears the cache. Failed or
                    // in-progress states leave it as it is.
                    if (state instanceof Success) {
                        repository.invalidate();
                    }
                });
    }

    @Override
    public Observable<State2> deactivateServiceConfirmation(String lineId, String serviceId, String orderId) {
        checkNotBlank(lineId, "lineId");
        checkNotBlank(serviceId, "serviceId");
        // All three ids must be non-blank. The orderId comes from the order details that the first
        // deactivation request returns.
        checkNotBlank(orderId, "orderId");
        return api.deactivateServiceConfirmation(lineId, serviceId, orderId)
                .compose(new ResponseStateTransformer<>())
                .subscribeOn(ioScheduler)
                .doOnNext((State2 state) -> {
                    if (state instanceof Success) {
                        // The confirmation step invalidates the cache again on success, as the
                        // first step does.
                        repository.invalidate();
                    }
                });
    }

    @Override
    public Observable<State2> deleteFamilyMember(String lineId, String serviceId, String familyMemberId) {
        checkNotBlank(lineId, "lineId");
        checkNotBlank(serviceId, "serviceId");
        checkNotBlank(familyMemberId, "familyMemberId");
        return api.deleteFamilyMember(lineId, serviceId, familyMemberId)
                .compose(new ResponseStateTransformer<>())
                .subscribeOn(ioScheduler)
                .doOnNext((State2 state) -> {
                    if (state instanceof Success) {
                        // Removing a family member changes the service data, so a Success
                        // invalidates the cache in the same way as deactivation.
                        repository.invalidate();
                    }
                });
    }

}
