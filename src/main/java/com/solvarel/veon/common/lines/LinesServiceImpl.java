/*
 * Calls LineApi on the given IO scheduler and turns each Response into State2 values with
 * ResponseStateTransformer. fetchLines stores its request stream in a field so observeLines can
 * read the same response, which means observeLines must be called after fetchLines. fetchLineInfo
 * picks the mobile or home-internet endpoint by line type and pairs a successful result with its
 * line.
 */
package com.solvarel.veon.common.lines;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.veon.common.lines.model.LineType;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.common.rx.filters.NotNullFilter;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair2;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Scheduler;

public final class LinesServiceImpl implements LinesService {

    private final LineApi lineApi;
    private final Scheduler ioScheduler;
    /**
     * Replaced by each fetchLines() call and null until the first one.
     */
    private Observable<State2> cachedLinesObservable;

    public LinesServiceImpl(final LineApi lineApi,
                            final Scheduler ioScheduler) {
        this.lineApi = Preconditions.checkNotBlank(lineApi, "lineApi");
        this.ioScheduler = Preconditions.checkNotBlank(ioScheduler, "ioScheduler");
    }

    @Override
    public Observable<State2> fetchLines() {
        // replay(1).refCount() lets the subscribers of fetchLines and observeLines share one HTTP
        // call, and gives a later subscriber the last state while another subscriber is still
        // connected.
        cachedLinesObservable = lineApi.getLines()
                .compose(new ResponseStateTransformer())
                .subscribeOn(ioScheduler)
                .replay(1)
                .refCount();

        return cachedLinesObservable;
    }

    @Override
    public Observable<List<SubscriptionLine>> observeLines() {
        // fetchLines() must have run first, since this reads the stream it stored.
        Preconditions.checkNotBlank(cachedLinesObservable, "mLinesObservable");

        // Only Success values with a non-null payload are kept; if none arrives before completion,
        // defaultIfEmpty emits an empty list, which LinesRepository reports as a failure.
        return cachedLinesObservable
                .ofType(Success.class)
                .map(Success::getValue)
                .filter(new NotNullFilter<>())
                .map(value -> Nullables.<List<SubscriptionLine>>cast(value))
                .defaultIfEmpty(Collections.<SubscriptionLine>emptyList());
    }

    @Override
    public Observable<State2> fetchLineInfo(final SubscriptionLine lineParameter) {

        Preconditions.checkNotBlank(lineParameter, "lineParameter");

        // Each branch filters a one-element stream by type, so at most one request runs; a line
        // that is neither MOBILE nor INTERNET makes the merged stream complete with no items.
        final Observable<State2> mobileLine = Observable.just(lineParameter)
                .filter(line -> line.getType() == LineType.MOBILE)
                .flatMap(line -> lineApi.getMobileInfo(line.getId())
                        .compose(new ResponseStateTransformer()));

        final Observable<State2> homeInternetLine = Observable.just(lineParameter)
                .filter(line -> line.getType() == LineType.INTERNET)
                .flatMap(line -> lineApi.getHomeInternetInfo(line.getId())
                        .compose(new ResponseStateTransformer()));

        // A Success value becomes a Pair2 of the line and its info, so LinesViewBinder can tell
        // which line type produced it; other states pass through unchanged.
        return Observable.merge(mobileLine, homeInternetLine)
                .subscribeOn(ioScheduler)
                .map(state -> state instanceof Success
                        ? new Success<>(new Pair2<>(lineParameter, ((Success) state).getValue()))
                        : state);
    }
}
