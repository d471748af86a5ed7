/*
 * Loads the details of the current primary line and routes each result to the view. combineLatest
 * re-emits the primary line whenever the view signals a refresh or the repository publishes a new
 * list, and each emission starts a fetchLineInfo call through flatMap. The resulting states are
 * published once and split by type: successes by line type into SIM info or home-internet details,
 * loading and failure states to their own view functions. Line-list failures come straight from
 * the repository.
 */
package com.solvarel.veon.common.lines.presenter;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.LinesService;
import com.solvarel.veon.common.lines.model.LineDetails;
import com.solvarel.veon.common.lines.model.LineType;
import com.solvarel.veon.common.lines.model.SimInfo;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.common.rx.binding.Bindings;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair2;

import rx.Observable;
import rx.Subscription;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

public final class LinesViewBinder {

    private final LinesService service;
    private final LinesRepository repository;

    public LinesViewBinder(final LinesRepository repository,
                           final LinesService service) {

        this.repository = Preconditions.checkNotBlank(repository, "repository");
        this.service = Preconditions.checkNotBlank(service, "service");
    }

    public Subscription bind(final LinesBindingView view) {
        Preconditions.checkNotBlank(view, "view");

        final CompositeSubscription subscriptions = new CompositeSubscription();

        // Calling getPrimaryLine here also starts a repository load when its cache is empty.
        final Observable<SubscriptionLine> primaryLine = repository.getPrimaryLine();

        // Nothing is emitted until the refresh signal and the primary line have each emitted once;
        // after that either source triggers a new fetch, for example a refresh while A is primary
        // fetches A again, and flatMap keeps earlier fetches running alongside.
        final Observable<SubscriptionLine> linesState = Observable.combineLatest(
                view.getRefreshSignal(),
                primaryLine,
                (aVoid, currentPrimaryLine) -> currentPrimaryLine);

        // The bindings below share this one ConnectableObservable. Keep info.connect() after all of them
        // so each is attached before it runs.
        final ConnectableObservable<State2> info = linesState
                .flatMap(FetchLineInfoFunc.of(service))
                .publish();

        // Keeps the successes whose paired line is MOBILE and casts their payload to SimInfo.
        subscriptions.add(Bindings.bind(
                info.ofType(Success.class)
                        .map(response -> (Pair2) Nullables.cast(response.getValue()))
                        .filter(pair -> ((SubscriptionLine) pair.first).getType() == LineType.MOBILE)
                        .map(pair -> (SimInfo) Nullables.cast(pair.second)),
                view.getMobileInfoCompleted()));

        // Keeps the successes whose paired line is INTERNET and casts their payload to
        // LineDetails.
        subscriptions.add(Bindings.bind(
                info.ofType(Success.class)
                        .map(response -> (Pair2) Nullables.cast(response.getValue()))
                        .filter(pair -> ((SubscriptionLine) pair.first).getType() == LineType.INTERNET)
                        .map(pair -> (LineDetails) Nullables.cast(pair.second)),
                view.getHomeInternetInfoCompleted()));

        // Not drawn from info, so repository failures reach the view even when no line info is
        // fetched.
        subscriptions.add(Bindings.bind(
                repository.observeLinesState(),
                view.getLinesError()));

        // Loading and failure states of each fetch go to separate view functions.
        subscriptions.add(Bindings.bind(
                info.ofType(Loading.class),
                view.getLineInfoStarted()));

        subscriptions.add(Bindings.bind(
                info.ofType(Failure.class),
                view.getLineInfoError()));

        // Connecting subscribes info upstream once; unsubscribing the returned composite
        // disconnects it along with every binding.
        subscriptions.add(info.connect());
        return subscriptions;
    }

}
