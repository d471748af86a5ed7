/*
 * Turns removal taps from a FamilyPlanView into a delete call and routes the results back to the
 * view. Each tap's pair is joined with the id of the first subscription line, and only the first
 * joined value triggers deleteFamilyMember. The shared result stream is split by type into
 * Loading, Failure and Success, and Success also clears the dashboard repository.
 */
package com.jaldatro.veon.sdk.selfcare.family;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.common.rx.tuples.Triple;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardRepository;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesInteractor;

import rx.Observable;
import rx.Subscription;

public class FamilyPlanPresenter {
    private final ServicesInteractor servicesService;
    private final LinesRepository linesRepository;
    private final DashboardRepository dashboardRepository;

    public FamilyPlanPresenter(ServicesInteractor servicesService, LinesRepository linesRepository, DashboardRepository dashboardRepository) {
        this.servicesService = Preconditions.checkNotBlank(servicesService, "servicesService");
        this.linesRepository = Preconditions.checkNotBlank(linesRepository, "linesRepository");
        this.dashboardRepository = Preconditions.checkNotBlank(dashboardRepository, "dashboardRepository");
    }

    public Subscription attachView(FamilyPlanView view) {
        rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
        Preconditions.checkNotBlank(view, "view");
        // The first line's id is sent with every delete, so an empty lines list (cleared lines) is
        // skipped.
        final Observable<SubscriptionLine> firstLine = linesRepository.getLines().filter(lines -> !lines.isEmpty()).map(lines -> lines.get(0));
        // combineLatest waits for both a tap and a non-empty lines list. take(1) then keeps only
        // the first (lineId, offerId, msisdn) triple, so later taps in the same attach send
        // nothing. share() makes the three ofType subscribers use one delete call instead of
        // three.
        final Observable<?> publisher = Observable.combineLatest(view.getRemovalRequests(), firstLine, (offerMsisdn, line) -> new Triple<>(line.getId(), offerMsisdn.first, offerMsisdn.second)).take(1)
                .switchMap(triple -> servicesService.deleteFamilyMember(triple.first, triple.second, triple.third)).share();
        Observable<Success> success = publisher.ofType(Success.class)
                .doOnNext(result -> {
                    // The dashboard cache is cleared before the view's success action runs for
                    // that item.
                    dashboardRepository.clear();
                });
        subscriptions.add(RxTransformers.applyTransform(publisher.ofType(Loading.class), view.getLoadingAction()));
        subscriptions.add(RxTransformers.applyTransform(publisher.ofType(Failure.class), view.getErrorAction()));
        subscriptions.add(RxTransformers.applyTransform(success, view.getSuccessAction()));
        return subscriptions;
    }
}
