package com.jaldatro.veon.sdk.selfcare.dashboard.glance;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.common.rx.filters.RxFilters;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.BalanceInfo;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.SubscriptionType;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.summary.RemainingConsumptionList;

import rx.Observable;
import rx.Subscription;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

public class GlancePresenter {
    private final DashboardSource dashboardService;
    private final LinesRepository linesRepository;

    public GlancePresenter(LinesRepository linesRepository, DashboardSource dashboardService) {
        this.linesRepository = Preconditions.checkNotBlank(linesRepository, "linesRepository");
        this.dashboardService = Preconditions.checkNotBlank(dashboardService, "dashboardService");
    }

    /**
     * The returned subscription owns every stream wired here, and the caller must unsubscribe it
     * to stop them. Statuses other than the three exact strings below are ignored.
     */
    Subscription bind(GlanceView view) {
        Preconditions.checkNotBlank(view, "view");

        CompositeSubscription subscriptions = new CompositeSubscription();

        ConnectableObservable<String> associationStatus = view.getAssociationStatus().p();

        Observable<String> associationPossible = associationStatus.b(status -> status.equals("AssociationIsPossible"));
        Observable<String> associationNotPossible = associationStatus.b(status -> status.equals("AssociationNotPossible"));
        Observable<String> associationDone = associationStatus.b(status -> status.equals("AssociationDone"));

        subscriptions.a(RxTransformers.applyTransform(associationPossible, view.getAssociationPossibleAction()));
        subscriptions.a(RxTransformers.applyTransform(associationNotPossible, view.getAssociationNotPossibleAction()));

        // The dashboard is loaded for the first line once association is done
        Observable<?> dashboardRequest = Observable
                .a(associationDone, linesRepository.getLines()
                        .b(RxFilters.notEmpty()),
                        (status, list) -> list.get(0))
                .l(msisdn -> dashboardService.loadDashboard(msisdn.getNumber(), false))
                .r();

        subscriptions.a(
                RxTransformers.applyTransform(
                        dashboardRequest.b(Loading.class),
                        view.getLoadingStartAction()
                )
        );

        // The failure action is also fed the lines-state stream, so observeLinesState must emit
        // Failure values. Each of them hides the glance just like a load failure does.
        subscriptions.a(
                RxTransformers.applyTransform(
                        Observable.b(linesRepository.observeLinesState(), dashboardRequest.b(Failure.class)),
                        view.getLoadingFailedAction()
                )
        );

        Observable<RemainingConsumptionList> glanceStream = dashboardRequest.b(Success.class).l(s ->
                dashboardService.getSubscriptionState()
        );
        Observable<BalanceInfo> balanceStream = dashboardRequest.b(Success.class).l(s ->
                dashboardService.getDashboard()
        );

        // The glance is shown when any service summary exists or the line is prepaid. For example,
        // an empty list with postpaid stays hidden, while an empty list with prepaid shows only
        // the balance.
        subscriptions.a(RxTransformers.applyTransform(
                Observable.a(
                        glanceStream,
                        balanceStream,
                        (glance, balance) -> !glance.getRemainingList().isEmpty() || balance.getSubscriptionType() == SubscriptionType.PREPAID
                ),
                view.getVisibilityAction()
        ));

        subscriptions.a(RxTransformers.applyTransform(glanceStream, view.getUserGlanceAction()));
        subscriptions.a(RxTransformers.applyTransform(balanceStream, view.getUserBalanceAction()));

        // Connect the shared status stream once all its subscribers are attached
        subscriptions.a(associationStatus.w());

        return subscriptions;
    }
}
