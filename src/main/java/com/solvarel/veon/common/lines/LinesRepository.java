/*
 * Holds the user's subscription lines in memory and publishes them to observers. The first
 * getLines() call with an empty cache starts one load through LinesService; a result replaces the
 * cache and is emitted on a BehaviorSubject, so late subscribers get the latest list, while
 * failures go to a separate PublishSubject that does not replay. clear() empties the cache and
 * emits an empty list, and the action from makePrimaryAction reorders the cache so the selected
 * line comes first.
 */
package com.solvarel.veon.common.lines;

import com.solvarel.common.Preconditions;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.common.rx.filters.EmptyFilter;
import com.jaldatro.common.rx.filters.NonEmptyFilter;
import com.jaldatro.common.rx.filters.NotNullFilter;
import com.jaldatro.common.rx.filters.NullFilter;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public final class LinesRepository {

    private final LinesService linesService;
    private final List<SubscriptionLine> cachedLines;
    /**
     * Replays its latest list to each new subscriber: the service's list after a load, a copy
     * after a reorder, an empty list after clear().
     */
    private final rx.subjects.BehaviorSubject<List<SubscriptionLine>> linesSubject = rx.subjects.BehaviorSubject.create();
    /**
     * A subscriber attached after a failure was emitted does not receive it.
     */
    private final PublishSubject<Failure> linesStateSubject = PublishSubject.create();
    private final CompositeSubscription subscriptions;
    /**
     * Set by getLines() when it starts a load and reset when a success or failure arrives, so
     * calls made in between start no second load.
     */
    private final AtomicBoolean loadingInProgress = new AtomicBoolean(false);

    public LinesRepository(final LinesService linesService) {
        this.linesService = Preconditions.checkNotBlank(linesService, "linesService");
        cachedLines = new ArrayList<>();
        subscriptions = new CompositeSubscription();
    }

    private void loadLines() {
        // Drops the subscriptions of any earlier load before wiring the new one.
        subscriptions.clear();
        // share() makes the failure branch and the success branch use one upstream subscription,
        // and so one request.
        final Observable<State2> request = linesService.fetchLines().share();

        final Observable<Failure> failure = request.ofType(Failure.class);

        // On success the list is read back through observeLines(), which reads the same stream
        // fetchLines() just stored.
        final Observable<List<SubscriptionLine>> result = request.ofType(Success.class)
                .flatMap(nothing -> linesService.observeLines()).share();

        final Observable<List<SubscriptionLine>> successfulResults = result
                .filter(new NotNullFilter<>())
                .filter(NonEmptyFilter.create());

        // Only non-empty lists reach the cache; a null list here and an empty list below each
        // become a Failure with GENERAL_EXCEPTION, for example a success carrying [] ends in
        // unexpectedErrors.
        final Observable<Failure> failedResults = result
                .filter(new NullFilter<>())
                .map(response -> new Failure(new VeonLinesException(VeonLinesException.GENERAL_EXCEPTION)));

        final Observable<Failure> unexpectedErrors = result
                .filter(new NotNullFilter<>())
                .filter(EmptyFilter.create())
                .map(response -> new Failure(new VeonLinesException(VeonLinesException.GENERAL_EXCEPTION)));

        final Observable<Failure> anyErrors = Observable.merge(failure, failedResults, unexpectedErrors);

        // The cache is filled before the subject emits, so getPrimaryLine, which reads
        // cachedLines.get(0) on each emission, sees the new list.
        subscriptions.add(successfulResults.subscribe(lines -> {
            cachedLines.clear();
            cachedLines.addAll(lines);
            linesSubject.onNext(lines);
            loadingInProgress.set(false);
        }));

        subscriptions.add(anyErrors.subscribe(error -> {
            linesStateSubject.onNext(error);
            loadingInProgress.set(false);
        }));
    }

    public Observable<List<SubscriptionLine>> getLines() {
        // Only an empty cache starts a load, and getAndSet lets just one caller start it; the
        // subject is returned in either case, so a filled cache reaches callers by replay.
        if (cachedLines.isEmpty()) {
            if (!loadingInProgress.getAndSet(true)) {
                loadLines();
            }
        }
        return linesSubject.asObservable();
    }

    public Observable<List<SubscriptionLine>> observeLines() {
        return linesSubject.asObservable();
    }

    public Observable<Failure> observeLinesState() {
        return linesStateSubject.asObservable();
    }

    /**
     * Emits an empty list rather than nothing so observers can reset; the next getLines() call
     * then starts a new load because the cache is empty.
     */
    public void clear() {
        cachedLines.clear();
        linesSubject.onNext(new ArrayList<>(0));
    }

    Action1<SubscriptionLine> makePrimaryAction() {
        return newPrimaryLine -> {
            // Needs at least two cached lines, and the selected line must be in the cache, since
            // indexOf gives -1 otherwise and Collections.swap throws; for example [A, B, C] with C
            // selected becomes [C, B, A].
            if (!cachedLines.isEmpty() && cachedLines.size() != 1) {
                Collections.swap(cachedLines, 0, cachedLines.indexOf(newPrimaryLine));
                // This publishes a copy of the cache, so later swaps and clears do not modify it.
                linesSubject.onNext(new ArrayList<>(cachedLines));
            }
        };
    }

    public Observable<SubscriptionLine> getPrimaryLine() {
        // Empty emissions such as the one from clear() are skipped, and each remaining emission
        // maps to the cache's first line, not the emitted list's.
        return getLines().filter(lines -> !lines.isEmpty()).map(lines -> cachedLines.get(0));
    }
}
