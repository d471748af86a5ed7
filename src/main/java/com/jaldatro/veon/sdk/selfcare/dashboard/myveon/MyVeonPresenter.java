/*
 * Wires an AssociationView to line and dashboard data with RxJava. Status strings from the view
 * are split into possible, not-possible and done streams. Each done signal loads the lines and
 * then the dashboard for the first line, and the loader's Loading, Failure and Success results go
 * to separate view callbacks. Each Success then fetches dashboard, bucket and state-info data for
 * further callbacks. Every subscription, including the connection of the shared source, goes into
 * one CompositeSubscription that the caller unsubscribes to tear everything down.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.myveon;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.filters.NonEmptyFilter;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscription;

public class MyVeonPresenter {

    private final LinesRepository linesRepository;
    private final DashboardSource dashboardService;

    public MyVeonPresenter(LinesRepository linesRepository, DashboardSource dashboardService) {
        this.linesRepository = Preconditions.checkNotBlank(linesRepository, "linesRepository");
        this.dashboardService = Preconditions.checkNotBlank(dashboardService, "dashboardService");
    }

    Subscription bindView(AssociationView view) {
        Preconditions.checkNotBlank(view, "view");
        final rx.subscriptions.CompositeSubscription subscription = new rx.subscriptions.CompositeSubscription();

        // Shared state stream; it starts emitting once connected at the end.
        rx.observables.ConnectableObservable<String> associationState = Observable
                .merge(view.getPhoneNumber(), view.getAccountId())
                .publish();

        // Emitted values must be non-null, since each filter calls equals on them; strings other
        // than the three checked here are dropped.
        final Observable<String> associationPossible = associationState
                .filter((Func1<String, Boolean>) s -> s.equals("AssociationIsPossible"));
        final Observable<String> associationNotPossible = associationState
                .filter((Func1<String, Boolean>) s -> s.equals("AssociationNotPossible"));
        // share lets the dashboard chain and the lines-state chain below reuse a single
        // subscription to this filter.
        final Observable<String> associationDone = associationState
                .filter((Func1<String, Boolean>) s -> s.equals("AssociationDone"))
                .share();

        subscription
                .add(RxTransformers.applyTransform(
                        associationPossible,
                        view.onAssociationPossible()));

        subscription
                .add(RxTransformers.applyTransform(
                        associationNotPossible,
                        view.onAssociationNotPossible()));

        // The dashboard is loaded for the first available line.
        final Observable<?> dashboardSuccessObservable = associationDone
                .switchMap(s -> linesRepository.getLines())
                .filter(NonEmptyFilter.create())
                .map(lines -> lines.get(0))
                .switchMap(line -> dashboardService.loadDashboard(line.getId(), false))
                .share();

        subscription
                .add(RxTransformers.applyTransform(
                        dashboardSuccessObservable.ofType(Loading.class),
                        view.onContentState()));

        // Failures come from two places: the lines-state stream started after each done signal,
        // and the Failure results of the dashboard load.
        final Observable<Failure> failureObservable = Observable.merge(
                associationDone.switchMap(s -> linesRepository.observeLinesState()),
                dashboardSuccessObservable.ofType(Failure.class));

        subscription
                .add(RxTransformers.applyTransform(
                        failureObservable,
                        view.onLoadingState()));

        final Observable<Success> successObservable = dashboardSuccessObservable.ofType(Success.class);

        subscription
                .add(RxTransformers.applyTransform(
                        successObservable,
                        view.onErrorState()));

        // take(1) limits balance and state info to one value per Success, while buckets keep
        // streaming until the next Success switches them out.
        subscription
                .add(RxTransformers.applyTransform(
                        successObservable.switchMap(r -> dashboardService.getDashboard().take(1)),
                        view.onBalanceState()));

        subscription
                .add(RxTransformers.applyTransform(
                        successObservable.switchMap(r -> dashboardService.getBuckets()),
                        view.onActionsState()));

        subscription
                .add(RxTransformers.applyTransform(
                        successObservable.switchMap(r -> dashboardService.getStateInfo().take(1)),
                        view.onOfferState()));

        // Connecting last means every subscriber above is attached before the view's strings flow;
        // adding the connection lets one unsubscribe of the composite also disconnect the source.
        subscription.add(associationState.connect());

        return subscription;
    }
}
