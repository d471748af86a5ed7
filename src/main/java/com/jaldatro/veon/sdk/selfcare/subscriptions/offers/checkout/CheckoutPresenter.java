/*
 * Connects a CheckoutView to RxJava streams. The first entry of each non-empty line list becomes
 * the primary line, whose dashboard load is watched; once it succeeds, the balance is combined
 * with the view's offer id to start an order. A second chain confirms an order whenever both a
 * tariff id and an offer id are present. Loading, failure and success states are routed to the
 * view's action functions, and both order calls read the line stored in selectedLine.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.BalanceInfo;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersService;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OrderDetails;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

public class CheckoutPresenter {
    private final OffersService offersService;
    private final LinesRepository linesRepository;
    private final DashboardSource dashboardService;

    /**
     * Set when the primary line is handled, and read by the initOrder and confirmOrder calls.
     * Those calls need a line to have arrived first, or getId() on null throws
     * NullPointerException.
     */
    private SubscriptionLine selectedLine;

    public CheckoutPresenter(final OffersService offersService, final LinesRepository linesRepository, final DashboardSource dashboardService) {
        this.offersService = Preconditions.checkNotBlank(offersService, "offersService");
        this.dashboardService = Preconditions.checkNotBlank(dashboardService, "dashboardService");
        this.linesRepository = Preconditions.checkNotBlank(linesRepository, "linesRepository ");
    }

    /**
     * Builds every stream and attaches each view action before connecting primaryLine and offerId
     * at the end. The returned CompositeSubscription holds all of them, so unsubscribing it stops
     * the whole chain.
     */
    Subscription bind(final CheckoutView view) {
        Preconditions.checkNotBlank(view, "view");

        final CompositeSubscription subscriptions = new CompositeSubscription();
        final Observable<List<SubscriptionLine>> lines = linesRepository.getLines();
        // Raw stream that is merged straight into the error stream below, so each item it emits
        // reaches getOfferErrorAction.
        final Observable linesState = linesRepository.observeLinesState();

        // The primary line is the first one in the list. An empty list (cleared lines) is skipped.
        final ConnectableObservable<SubscriptionLine> primaryLine = lines.filter(subscriptionLines -> !subscriptionLines.isEmpty()).map(new Func1<List<SubscriptionLine>, SubscriptionLine>() {
            @Override
            public SubscriptionLine call(List<SubscriptionLine> subscriptionLines) {
                return subscriptionLines.get(0);
            }
        }).publish();

        // switchMap drops an older line's dashboard load as soon as a new primary line arrives.
        // share lets the loading, failure and dashboard branches reuse one load rather than one
        // each.
        final Observable<State2> lineState = primaryLine.switchMap(new Func1<SubscriptionLine, Observable<State2>>() {
            @Override
            public Observable<State2> call(SubscriptionLine subscriptionLine) {
                selectedLine = subscriptionLine;
                return dashboardService.loadDashboard(subscriptionLine.getId(), true);
            }
        }).share();

        // Only a Success state triggers a fetch of the loaded balance; Loading and Failure states
        // go to the other branches.
        final Observable<BalanceInfo> dashboard = lineState
                .ofType(Success.class)
                .switchMap(new Func1<State2, Observable<BalanceInfo>>() {
                    @Override
                    public Observable<BalanceInfo> call(State2 state) {
                        return dashboardService.getDashboard();
                    }
                });

        // Published so that the order and tariff chains share one subscription to the view's offer
        // id, with nothing emitted before connect.
        final ConnectableObservable<String> offerId = view.getOfferId().publish();
        // Waits for both a balance and an offer id, then fires again on a change to either. The
        // balance is only a trigger. Example: balance B1 with offer "a" starts initOrder(line,
        // "a"); a new balance B2 cancels that call and starts initOrder(line, "a") again.
        final Observable<State2> offer = Observable.combineLatest(dashboard, offerId, new Func2<BalanceInfo, String, Pair2<BalanceInfo, String>>() {
            @Override
            public Pair2<BalanceInfo, String> call(BalanceInfo balanceInfo, String offerId) {
                return new Pair2<>(balanceInfo, offerId);
            }
        })
                .switchMap(new Func1<Pair2<BalanceInfo, String>, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(Pair2<BalanceInfo, String> balanceAndOfferId) {
                        return offersService.initOrder(selectedLine.getId(), balanceAndOfferId.second);
                    }
                })
                .share();

        // Only Loading states from the dashboard load count as started; Loading states from
        // initOrder are not forwarded.
        final Observable<Loading> loading = lineState.ofType(Loading.class);
        final Observable<Failure> errors = Observable.merge(
                lineState.ofType(Failure.class),
                offer.ofType(Failure.class),
                linesState);

        // The cast requires each order Success value to be an OrderDetails, or this map throws
        // ClassCastException.
        final Observable<OrderDetails> orderDetails = offer
                .ofType(Success.class)
                .map(new Func1<Success, OrderDetails>() {
                    @Override
                    public OrderDetails call(Success state) {
                        return (OrderDetails)state.getValue();
                    }
                });

        subscriptions.add(RxTransformers.applyTransform(primaryLine, view.getLinesAction()));
        subscriptions.add(RxTransformers.applyTransform(dashboard, view.getDashboardAction()));
        subscriptions.add(RxTransformers.applyTransform(loading, view.getOfferStartedAction()));
        subscriptions.add(RxTransformers.applyTransform(errors, view.getOfferErrorAction()));
        subscriptions.add(RxTransformers.applyTransform(orderDetails, view.getOfferCompletedAction()));


        // The tariff id comes first and the offer id second. confirmOrder takes the line id, offer
        // id and tariff id in that order.
        final Observable<State2> tariff = Observable.combineLatest(view.getTariffId(), offerId, new Func2<String, String, Observable<State2>>() {
            @Override
            public Observable<State2> call(String id, String offerId) {
                // Each new tariff/offer pair calls confirmOrder and emits the stream it returns,
                // without subscribing to it yet.
                return offersService.confirmOrder(selectedLine.getId(), offerId, id);
            }
        }).switchMap(new Func1<Observable<State2>, Observable<State2>>() {
            // This identity switchMap subscribes only to the newest confirmOrder stream, dropping
            // a confirmation still running from an earlier pair.
            @Override
            public Observable<State2> call(Observable<State2> stateObservable) {
                return stateObservable;
            }
        }).share();

        // Because tariff is shared, these three branches reuse one confirmOrder subscription.
        subscriptions.add(RxTransformers.applyTransform(tariff.ofType(Loading.class), view.getTariffStartedAction()));
        subscriptions.add(RxTransformers.applyTransform(tariff.ofType(Failure.class), view.getTariffErrorAction()));
        subscriptions.add(RxTransformers.applyTransform(tariff.ofType(Success.class), view.getTariffTopUpAction()));

        // Connecting last means every view action is already attached when the line list and offer
        // id start emitting.
        subscriptions.add(primaryLine.connect());
        subscriptions.add(offerId.connect());
        return subscriptions;
    }
}
