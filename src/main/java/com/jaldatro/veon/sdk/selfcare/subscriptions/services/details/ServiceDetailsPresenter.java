/*
 * Drives the service details screen through three request flows wired to a ServiceDetailsView:
 * load a service for the first subscription line, start its deactivation, and confirm that
 * deactivation. Each flow turns view clicks into interactor calls via switchMap and is published,
 * so one shared upstream feeds separate Loading, Success and Failure sinks on the view. The flows
 * hand data forward through the line, serviceId and orderId fields, so deactivation relies on a
 * loaded service and confirmation on a successful deactivation.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services.details;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OrderDetails;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesInteractor;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionService;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

public final class ServiceDetailsPresenter {

    private final ServicesInteractor servicesInteractor;
    private final LinesRepository linesRepository;

    /**
     * serviceId, line and orderId are written by doOnNext steps in attach and read inside later
     * switchMap calls, so each holds the most recent value its flow produced.
     */
    private String serviceId;

    private SubscriptionLine line;

    private String orderId;

    ServiceDetailsPresenter(ServicesInteractor servicesInteractor, LinesRepository linesRepository) {
        this.servicesInteractor = Preconditions.checkNotBlank(servicesInteractor, "service");
        this.linesRepository = Preconditions.checkNotBlank(linesRepository, "linesRepository");
    }

    public Subscription attach(final ServiceDetailsView view) {
        Preconditions.checkNotBlank(view, "view");
        final CompositeSubscription subscriptions = new CompositeSubscription();

        // Takes the first line and remembers it for the later requests; an empty list is skipped.
        Observable<SubscriptionLine> lineObservable = linesRepository.getLines()
                .filter(list -> !list.isEmpty())
                .map(list -> list.get(0))
                .doOnNext((Action1<SubscriptionLine>) subscriptionLine -> line = subscriptionLine);

        // combineLatest waits until both a service id from the view and a line have arrived, then
        // emits again whenever either changes; each pair is (line id, service id), and switchMap
        // drops any request still running for an older pair.
        ConnectableObservable<?> servicesState = Observable.combineLatest(view.getRetryServiceIdClicks(), lineObservable,
                (s, line) -> new Pair2<>(line.getId(), s))
                .switchMap(s -> servicesInteractor.getService(s.first, s.second))
                .publish();

        // serviceId is taken from the loaded service, so deactivation uses the id the interactor
        // returned rather than the clicked one.
        Observable<SubscriptionService> serviceDetailsState = servicesState.ofType(Success.class)
                .map(value -> (SubscriptionService) Nullables.cast(value.getValue()))
                .doOnNext((Action1<SubscriptionService>) data -> serviceId = data.getServiceId());

        subscriptions.add(RxTransformers.applyTransform(servicesState.ofType(Loading.class), view.getServiceDetailsStarted()));
        subscriptions.add(RxTransformers.applyTransform(serviceDetailsState, view.getServiceDetailsCompleted()));
        subscriptions.add(RxTransformers.applyTransform(servicesState.ofType(Failure.class), view.getServiceDetailsError()));

        // Reads the stored line and serviceId, so it expects a Success from the details flow to
        // have set them before the first click.
        ConnectableObservable<?> deactivationState = view.getDeactivateRetryClicks()
                .switchMap(v -> servicesInteractor.deactivateService(line.getId(), serviceId))
                .publish();

        Observable<OrderDetails> orderDetailsState = deactivationState.ofType(Success.class)
                .map(value -> (OrderDetails) Nullables.cast(value.getValue()))
                .doOnNext(orderDetails -> orderId = orderDetails.getOrderId());

        subscriptions.add(RxTransformers.applyTransform(deactivationState.ofType(Loading.class),
                view.getDeactivateStarted()));
        subscriptions.add(RxTransformers.applyTransform(orderDetailsState, view.getDeactivateConfirmShown()));
        subscriptions.add(RxTransformers.applyTransform(deactivationState.ofType(Failure.class),
                view.getDeactivateError()));

        // Also needs orderId, which is set only when a deactivation step succeeds.
        ConnectableObservable<?> confirmationState = view.getDeactivateYesClicks()
                .switchMap(v -> servicesInteractor.deactivateServiceConfirmation(line.getId(), serviceId, orderId))
                .publish();

        subscriptions.add(RxTransformers.applyTransform(confirmationState.ofType(Loading.class),
                view.getDeactivateLoading()));
        // On a confirmed order the view receives the line's name, not the result payload.
        subscriptions.add(RxTransformers.applyTransform(confirmationState.ofType(Success.class)
                .map(value -> line.getName()), view.getOrderConfirmationStarted()));
        subscriptions.add(RxTransformers.applyTransform(confirmationState.ofType(Failure.class),
                view.getDeactivateFailed()));

        // Connecting only after every ofType subscriber is attached means none miss the first
        // emission; the connections go into the composite too, so unsubscribing it stops the
        // requests as well as the view bindings.
        subscriptions.add(servicesState.connect());
        subscriptions.add(deactivationState.connect());
        subscriptions.add(confirmationState.connect());
        return subscriptions;
    }
}
