package com.jaldatro.veon.sdk.selfcare.subscriptions.services.details;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuples.Pair2;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OrderDetails;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesInteractor;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionService;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

/**
 * Connects a ServiceDetailsView to three flows: loading the service, requesting deactivation, and
 * confirming it. Line, service id and order id are mutable state shared between the flows.
 */
public final class ServiceDetailsPresenter {

    private final ServicesInteractor servicesInteractor;
    private final LinesRepository linesRepository;

    /**
     * Set each time the details load successfully. Both deactivation steps send it.
     */
    private String serviceId;

    /**
     * Set from the lines stream. The deactivation steps read it when a click arrives.
     */
    private SubscriptionLine line;

    /**
     * Set when a deactivation request returns order details. The confirmation step sends it back.
     */
    private String orderId;

    ServiceDetailsPresenter(ServicesInteractor servicesInteractor, LinesRepository linesRepository) {
        this.servicesInteractor = Preconditions.checkNotBlank(servicesInteractor, "service");
        this.linesRepository = Preconditions.checkNotBlank(linesRepository, "linesRepository");
    }

    /**
     * All flows go into one CompositeSubscription, so unsubscribing the returned value tears them
     * all down.
     */
    public Subscription attach(final ServiceDetailsView view) {
        Preconditions.checkNotBlank(view, "view");
        final CompositeSubscription subscriptions = new CompositeSubscription();

        // Takes the first line and remembers it for the later requests.
        Observable<SubscriptionLine> lineObservable = linesRepository.getLines()
                .f(list -> list.get(0))
                .b((Action1<SubscriptionLine>) subscriptionLine -> line = subscriptionLine);

        ConnectableObservable<?> servicesState = Observable.a(view.getRetryServiceIdClicks(), lineObservable,
                (s, line) -> new Pair2<>(line.getId(), s))
                .l(s -> servicesInteractor.getService(s.a, s.b))
                .p();

        Observable<SubscriptionService> serviceDetailsState = servicesState.b(Success.class)
                .f(value -> (SubscriptionService) Nullables.cast(value.getValue()))
                .b((Action1<SubscriptionService>) data -> serviceId = data.getServiceId());

        subscriptions.a(RxTransformers.applyTransform(servicesState.b(Loading.class), view.getServiceDetailsStarted()));
        subscriptions.a(RxTransformers.applyTransform(serviceDetailsState, view.getServiceDetailsCompleted()));
        subscriptions.a(RxTransformers.applyTransform(servicesState.b(Failure.class), view.getServiceDetailsError()));

        // Reads line and serviceId as they stand at click time, so a successful details load must
        // come first.
        ConnectableObservable<?> deactivationState = view.getDeactivateRetryClicks()
                .l(v -> servicesInteractor.deactivateService(line.getId(), serviceId))
                .p();

        Observable<OrderDetails> orderDetailsState = deactivationState.b(Success.class)
                .f(value -> (OrderDetails) Nullables.cast(value.getValue()))
                .b(orderDetails -> orderId = orderDetails.getOrderId());

        subscriptions.a(RxTransformers.applyTransform(deactivationState.b(Loading.class),
                view.getDeactivateStarted()));
        subscriptions.a(RxTransformers.applyTransform(orderDetailsState, view.getDeactivateConfirmShown()));
        subscriptions.a(RxTransformers.applyTransform(deactivationState.b(Failure.class),
                view.getDeactivateError()));

        // Needs orderId from an earlier successful deactivation request.
        ConnectableObservable<?> confirmationState = view.getDeactivateYesClicks()
                .l(v -> servicesInteractor.deactivateServiceConfirmation(line.getId(), serviceId, orderId))
                .p();

        subscriptions.a(RxTransformers.applyTransform(confirmationState.b(Loading.class),
                view.getDeactivateLoading()));
        // On success the view receives the line name, not the confirmation result.
        subscriptions.a(RxTransformers.applyTransform(confirmationState.b(Success.class)
                .f(value -> line.getName()), view.getOrderConfirmationStarted()));
        subscriptions.a(RxTransformers.applyTransform(confirmationState.b(Failure.class),
                view.getDeactivateFailed()));

        // Kept after every consumer of the three ConnectableObservable states has been added. Keep
        // this order.
        subscriptions.a(servicesState.w());
        subscriptions.a(deactivationState.w());
        subscriptions.a(confirmationState.w());
        return subscriptions;
    }
}
