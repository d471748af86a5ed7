/*
 * Turns view events into dashboard loads and sends each stage of the load back to the view. bind
 * merges three view streams into one published stream and filters it by fixed status strings. On
 * the ready status it fetches the lines, loads the dashboard for the first line and fans the
 * shared load result out to the progress, failure, success, total and bucket actions. Every
 * subscription goes into one CompositeSubscription returned to the caller, which must unsubscribe
 * it to stop everything.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.breakdown;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardSource;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.BalanceInfo;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter, which glues the {@link DashboardSource} with the {@link BreakdownLayout view}.
 */
public final class BreakdownPresenter {

    private final LinesRepository lineService;
    private final DashboardSource dashboardService;

    /**
     * Set by whichever view stream emitted last (value sets true, name or description set false)
     * and read when loadDashboard is called, so it reflects the most recent event before the ready
     * status.
     */
    private boolean associating = false;

    public BreakdownPresenter(final LinesRepository lineService,
                              final DashboardSource dashboardService) {

        this.lineService = Preconditions.checkNotBlank(lineService, "lineService ");
        this.dashboardService = Preconditions.checkNotBlank(dashboardService, "dashboardService ");
    }

    Subscription bind(final ServiceStreams view) {
        Preconditions.checkNotBlank(view, "view ");

        CompositeSubscription unsubscribeAll = new CompositeSubscription();

        // publish() holds the merged stream back until connect() at the end of bind, so all
        // filtered branches are subscribed before the first event can arrive.
        final ConnectableObservable<String> credentialsEventStream = Observable.merge(
                view.observeName().doOnNext((Action1<String>) res -> associating = false),
                view.observeDescription().doOnNext((Action1<String>) res -> associating = false),
                view.observeValue().doOnNext((Action1<String>) res -> associating = true))
                .publish();

        final Observable<String> credentialsValid = credentialsEventStream.filter(
                (Func1<String, Boolean>) res -> res.equals("AssociationIsPossible"));

        final Observable<String> credentialsInvalid = credentialsEventStream.filter(
                (Func1<String, Boolean>) res -> res.equals("AssociationNotPossible"));

        // share() lets the load chain and the lines-state chain below reuse one subscription to
        // the ready branch.
        final Observable<String> credentialsReady = credentialsEventStream.filter(
                (Func1<String, Boolean>) res -> res.equals("AssociationDone")).share();

        unsubscribeAll.add(RxTransformers.applyTransform(credentialsValid, view.nameAction()));
        unsubscribeAll.add(RxTransformers.applyTransform(credentialsInvalid, view.descriptionAction()));

        // Only the first entry from getLines() is used, and an empty list is skipped. Its id and
        // the associating flag at that moment go to loadDashboard.
        final Observable<?> loadResults = credentialsReady
                .switchMap(res -> lineService.getLines())
                .filter(res -> !res.isEmpty())
                .map(res -> res.get(0))
                .switchMap(username -> dashboardService.loadDashboard(username.getId(), associating))
                .share();

        // loadResults is shared, so one loadDashboard call feeds the Loading, Failure and Success
        // branches; ofType routes each emitted result by its class.
        unsubscribeAll.add(RxTransformers.applyTransform(loadResults.ofType(Loading.class), view.progressAction()));
        // The remaining action receives both the lines state, subscribed anew through switchMap on
        // each ready event, and any Failure from the load.
        unsubscribeAll.add(RxTransformers.applyTransform(Observable.merge(
                credentialsReady.switchMap(res -> lineService.observeLinesState()),
                loadResults.ofType(Failure.class)),
                view.remainingAction()));
        unsubscribeAll.add(RxTransformers.applyTransform(loadResults.ofType(Success.class), view.eventAction()));

        // switchMap drops a running getDashboard when a newer Success arrives; share() gives the
        // total action and the bucket chain one dashboard subscription.
        final Observable<BalanceInfo> dashboard = loadResults
                .ofType(Success.class)
                .switchMap(res -> dashboardService.getDashboard())
                .share();

        // Bucket results are combined with the dashboard stream into a Pair2 of buckets and the
        // dashboard's subscription type.
        final Observable buckets = loadResults
                .ofType(Success.class)
                .switchMap(res -> dashboardService.getBuckets())
                .withLatestFrom(dashboard, (loadedBuckets, packages) -> new Pair2<>(loadedBuckets, packages.getSubscriptionType()));

        unsubscribeAll.add(RxTransformers.applyTransform(dashboard, view.totalAction()));
        // withLatestFrom emits nothing for bucket results that arrive before the first dashboard
        // value, so such early results never reach the sources action.
        unsubscribeAll.add(RxTransformers.applyTransform(buckets, view.sourcesAction()));

        // Connecting last is what starts the event flow; the connection's Subscription joins the
        // composite, so unsubscribing it also disconnects the source.
        unsubscribeAll.add(credentialsEventStream.connect());

        return unsubscribeAll;
    }
}
