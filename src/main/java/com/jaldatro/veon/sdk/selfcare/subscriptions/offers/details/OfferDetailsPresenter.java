/*
 * Drives the offer details screen with RxJava 1. The first subscription line from the repository
 * is combined with the view's MSISDN to fetch an offer, and with the view's selected offer to run
 * a two-step order: init, then confirm. Loading, success and failure states of both flows are
 * split by type and handed to the view's callback functions, and every resulting subscription goes
 * into one CompositeSubscription returned to the caller. The line stream is published and
 * connected only after all branches have subscribed, so no branch misses the first line.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersService;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.Offer;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OrderDetails;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

public class OfferDetailsPresenter {
    private final OffersService offersService;
    private final LinesRepository linesRepository;

    public OfferDetailsPresenter(OffersService offersService, LinesRepository linesRepository) {
        this.offersService = Preconditions.checkNotBlank(offersService, "offersService");
        this.linesRepository = Preconditions.checkNotBlank(linesRepository, "linesRepository");
    }

    /**
     * The caller owns the returned Subscription; unsubscribing it stops the view callbacks and the
     * shared line connection.
     */
    public Subscription bindView(final OfferDetailsView view) {
        Preconditions.checkNotBlank(view, "view");

        final CompositeSubscription subscription = new CompositeSubscription();

        // observe lines changes
        final Observable<List<SubscriptionLine>> linesObservable = linesRepository.getLines();
        // observe state of lines load process
        final Observable loadState = linesRepository.observeLinesState();

        // publish lets both combineLatest chains share one subscription to getLines. There is no
        // de-duplication, so every new non-empty lines list re-emits the first line, restarting
        // the offer fetch and, once an offer was selected, the order flow.
        final ConnectableObservable<SubscriptionLine> firstSubscriptionLine = linesObservable
                .filter(subscriptionLines -> !subscriptionLines.isEmpty())
                .map(new Func1<List<SubscriptionLine>, SubscriptionLine>() {
                    @Override
                    public SubscriptionLine call(final List<SubscriptionLine> subscriptionLines) {
                        // Only the first line is used. An empty list is skipped above.
                        return subscriptionLines.get(0);
                    }
                })
                .publish();

        // Emits only after both a line and an MSISDN have arrived. switchMap drops an in-flight
        // fetch when either changes: with line L1 and MSISDN M, getOffer(L1's id, M) runs, and a
        // later M2 discards it for getOffer(L1's id, M2).
        final Observable<State2> offersStates = Observable.combineLatest(
                firstSubscriptionLine, view.getMsisdn(),
                new Func2<SubscriptionLine, String, Pair2<String, String>>() {
                    @Override
                    public Pair2<String, String> call(final SubscriptionLine subscriptionLine, final String msisdn) {
                        return new Pair2<>(subscriptionLine.getId(), msisdn);
                    }
                })
                .switchMap(new Func1<Pair2<String, String>, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(final Pair2<String, String> subAndMsisdn) {
                        return offersService.getOffer(subAndMsisdn.first, subAndMsisdn.second);
                    }
                })
                .share();

        // offersStates is shared, so these two branches and the Success branch below ride on one
        // getOffer call instead of each starting its own.
        final Observable<Loading> loadingOffers = offersStates.ofType(Loading.class);
        final Observable<Failure> failedOffers = offersStates.ofType(Failure.class);

        // Each selected offer is paired with the current line's id. switchMap abandons an order
        // still in progress when a newer selection or line arrives.
        final Observable<State2> orderState = Observable
                .combineLatest(firstSubscriptionLine, view.getSelectedOffer(),
                        new Func2<SubscriptionLine, Offer, Pair2<String, String>>() {
                            @Override
                            public Pair2<String, String> call(final SubscriptionLine subscriptionLine, final Offer offer) {
                                return new Pair2<>(subscriptionLine.getId(), offer.getOfferId());
                            }
                        })
                .switchMap(new Func1<Pair2<String, String>, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(final Pair2<String, String> subAndOffer) {
                        final String subscriptionId = subAndOffer.first;
                        final String offerId = subAndOffer.second;
                        return offersService
                                .initOrder(subscriptionId, offerId)
                                .flatMap(new Func1<State2, Observable<State2>>() {
                                    @Override
                                    public Observable<State2> call(final State2 orderDetailsState) {
                                        // Only a successful init leads on to confirmation. An init
                                        // Loading or Failure passes through unchanged, reaching
                                        // orderLoading or orderFailed below.
                                        if (orderDetailsState instanceof Success) {
                                            final OrderDetails order = Nullables.cast(((Success) orderDetailsState).getValue());

                                            // Confirm's Loading states are dropped, so the view
                                            // sees a single Loading for the whole order, from
                                            // init. Only confirm's Success or Failure pass on.
                                            return offersService.confirmOrder(subscriptionId, offerId, order.getOrderId())
                                                    .filter(new Func1<State2, Boolean>() {
                                                        @Override
                                                        public Boolean call(final State2 orderPlacementState) {
                                                            return !(orderPlacementState instanceof Loading);
                                                        }
                                                    });
                                        } else {
                                            return Observable.just(orderDetailsState);
                                        }
                                    }
                                });
                    }
                })
                .share();

        final Observable<Loading> orderLoading = orderState.ofType(Loading.class);
        final Observable<Failure> orderFailed = orderState.ofType(Failure.class);

        // A Success here can come only from confirmOrder, because an init Success is replaced by
        // the confirm stream above.
        subscription.add(RxTransformers
                .applyTransform(orderState.ofType(Success.class), view.getOfferLoaded()));

        // Loading is subscribed before the offer: each branch hands its states to the main thread in the order the
        // branches were subscribed, so an offer that arrives before the main thread runs still follows its Loading there.
        subscription.add(RxTransformers
                .applyTransform(Observable.merge(loadingOffers, orderLoading), view.getOfferStarted()));

        // The Success value is cast to Offer on the assumption that getOffer's Success carries
        // one; a value of another type fails this cast.
        subscription.add(RxTransformers
                .applyTransform(offersStates
                        .ofType(Success.class)
                        .map(new Func1<Success, Offer>() {
                            @Override
                            public Offer call(final Success offerSuccess) {
                                return Nullables.cast(offerSuccess.getValue());
                            }
                        })
                        .share(), view.getOfferCompleted()));

        // Every item from observeLinesState is merged into the error callback without a type
        // filter, alongside fetch and order failures.
        subscription.add(RxTransformers
                .applyTransform(Observable.merge(loadState, failedOffers, orderFailed), view.getOfferError()));

        // Connecting last starts the line stream only after every branch above is subscribed.
        // Keeping the connection in the composite disconnects it together with the rest.
        subscription.add(firstSubscriptionLine.connect());
        return subscription;
    }
}
