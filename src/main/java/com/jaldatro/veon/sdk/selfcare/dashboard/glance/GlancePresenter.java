/*
 * Wires a GlanceView to dashboard data. bind reads the view's association status once and reacts
 * to each outcome; once association is done, it loads the dashboard for the first known line. The
 * single load stream is shared and split by result type into loading, failure and success
 * branches. Each success triggers reads of the remaining consumption list and the balance info,
 * which feed the view's detail actions and a combined visibility flag. All subscriptions go into
 * one CompositeSubscription that bind returns, so unsubscribing it tears down the whole binding.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.glance;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.common.rx.filters.NonEmptyFilter;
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

    Subscription bind(GlanceView view) {
        Preconditions.checkNotBlank(view, "view");

        CompositeSubscription subscriptions = new CompositeSubscription();

        // publish makes one subscription to the view's status serve all three filters, and nothing
        // is emitted until connect at the end of bind. This matters because the layout's status
        // emits its one value at once, and any subscriber attached after that would miss it.
        ConnectableObservable<String> associationStatus = view.getAssociationStatus().publish();

        // Statuses are matched by exact string; a value matching none of the three filters
        // triggers nothing.
        Observable<String> associationPossible = associationStatus.filter(status -> status.equals("AssociationIsPossible"));
        Observable<String> associationNotPossible = associationStatus.filter(status -> status.equals("AssociationNotPossible"));
        Observable<String> associationDone = associationStatus.filter(status -> status.equals("AssociationDone"));

        subscriptions.add(RxTransformers.applyTransform(associationPossible, view.getAssociationPossibleAction()));
        subscriptions.add(RxTransformers.applyTransform(associationNotPossible, view.getAssociationNotPossibleAction()));

        // The dashboard is loaded for the first line once association is done
        Observable<?> dashboardRequest = Observable
                .combineLatest(associationDone, linesRepository.getLines()
                        .filter(NonEmptyFilter.INSTANCE),
                        (status, list) -> list.get(0))
                .switchMap(msisdn -> dashboardService.loadDashboard(msisdn.getId(), false))
                .share();

        // dashboardRequest is shared, so the loading, failure and both success branches observe
        // one load instead of each starting its own. combineLatest emits again when the lines list
        // changes after association, and switchMap then drops the earlier load for the new first
        // line.
        subscriptions.add(
                RxTransformers.applyTransform(
                        dashboardRequest.ofType(Loading.class),
                        view.getLoadingStartAction()
                )
        );

        // Failures come from two sources, the lines repository's state stream and failed dashboard
        // loads, and both hide the card.
        subscriptions.add(
                RxTransformers.applyTransform(
                        Observable.merge(linesRepository.observeLinesState(), dashboardRequest.ofType(Failure.class)),
                        view.getLoadingFailedAction()
                )
        );

        // Each Success restarts the read of the remaining consumption list and discards the
        // previous one.
        Observable<RemainingConsumptionList> glanceStream = dashboardRequest.ofType(Success.class).switchMap(s ->
                dashboardService.getSubscriptionState()
        );
        // The balance is read the same way, on its own switchMap.
        Observable<BalanceInfo> balanceStream = dashboardRequest.ofType(Success.class).switchMap(s ->
                dashboardService.getDashboard()
        );

        // combineLatest emits only after both streams have produced a value. Example: an empty
        // remaining list on a postpaid line gives false, and an empty list on a prepaid line gives
        // true.
        subscriptions.add(RxTransformers.applyTransform(
                Observable.combineLatest(
                        glanceStream,
                        balanceStream,
                        (glance, balance) -> !glance.getRemainingList().isEmpty() || balance.getSubscriptionType() == SubscriptionType.PREPAID
                ),
                view.getVisibilityAction()
        ));

        subscriptions.add(RxTransformers.applyTransform(glanceStream, view.getUserGlanceAction()));
        subscriptions.add(RxTransformers.applyTransform(balanceStream, view.getUserBalanceAction()));

        // Connect the shared status stream once all its subscribers are attached
        subscriptions.add(associationStatus.connect());

        // The caller owns this composite; unsubscribing it also disconnects the published status
        // stream.
        return subscriptions;
    }
}
