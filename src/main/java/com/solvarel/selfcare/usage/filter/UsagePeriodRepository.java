/*
 * Loads usage periods per line and keeps two in-memory caches: the last loaded list with its line
 * id, and the currently selected period with its line id. A fetch reuses the list only when it
 * belongs to the same line. A network success replaces the list and selects its first period.
 * Callers can push their own selection and observe it, or observe only periods without a maximum
 * range.
 */
package com.solvarel.selfcare.usage.filter;

import android.support.annotation.NonNull;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.filters.NullFilter;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair;

import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.subjects.BehaviorSubject;

import static com.solvarel.common.Preconditions.checkArgument;
import static com.solvarel.common.Preconditions.checkNotBlank;

public class UsagePeriodRepository {
    @NonNull
    private final UsagePeriodApi api;

    @NonNull
    private final Scheduler scheduler;

    /**
     * Both subjects start with null, meaning nothing is loaded or selected yet; each new observer
     * receives the latest value on subscribe.
     */
    private final BehaviorSubject<Pair<String, List<UsagePeriod>>> periodsSubject = BehaviorSubject.create((Pair<String, List<UsagePeriod>>) null);
    private final BehaviorSubject<Pair<String, UsagePeriod>> periodSubject = BehaviorSubject.create((Pair<String, UsagePeriod>) null);

    public UsagePeriodRepository(@NonNull final UsagePeriodApi api, @NonNull final Scheduler scheduler) {
        this.api = Preconditions.checkNotBlank(api, "api");
        this.scheduler = Preconditions.checkNotBlank(scheduler, "scheduler");
    }

    /**
     * take(1) reads only the current cache value, so later cache updates do not re-emit into this
     * stream. Of the two merged branches, the first handles a cache miss by calling the network,
     * and the second replays the cached list as Loading followed by Success.
     */
    public Observable<State2> getUsagePeriods(@NonNull String lineId)
    {
        checkArgument(!Strings.isBlank(lineId), "lineId mustn't be blank");

        // cached periods only count for the same line; otherwise they are loaded from the network
        return periodsSubject
                .take(1)
                .map(cached -> (cached == null || !cached.first.equals(lineId)) ? null : cached)
                .flatMap(cachedPair ->
                        Observable.merge(
                                Observable.just(cachedPair)
                                        .filter(new NullFilter<>())
                                        .flatMap(nullCached -> api
                                                .getUsagePeriods(lineId)
                                                .compose(new ResponseStateTransformer<List<UsagePeriod>>())
                                                .subscribeOn(scheduler)
                                                .doOnNext((final State2 state) -> {
                                                    // Only a Success updates the caches; other states
                                                    // pass through to the caller untouched.
                                                    if (state instanceof Success) {
                                                        Logger.debug("getAll: get network periods for line %s", lineId);

                                                        //noinspection unchecked
                                                        final List<UsagePeriod> loadedPeriods = (List<UsagePeriod>) Nullables.cast(checkNotBlank(((Success) state).getValue(), "getValue()"));

                                                        // Storing the line id with the list makes a later
                                                        // call for another line miss the cache; for example,
                                                        // a list cached for line A is ignored when line B
                                                        // asks.
                                                        periodsSubject.onNext(new Pair<>(lineId, loadedPeriods));

                                                        // The first period becomes the default selection. An
                                                        // empty list leaves the selection as it was.
                                                        if (!loadedPeriods.isEmpty()) {
                                                            final UsagePeriod defaultPeriod = loadedPeriods.get(0);
                                                            periodSubject.onNext(new Pair<>(lineId, defaultPeriod));
                                                        }
                                                    }
                                                })
                                        ),
                                Observable.just(cachedPair)
                                        .filter(ObservableFilters.NOT_NULL)
                                        .flatMap(nonNullCached -> {
                                            Logger.debug("getAll: get in memory periods for line %s", lineId);

                                            return Observable
                                                    .<State2>just(new Success(nonNullCached.second))
                                                    .startWith(new Loading());
                                        }
                                )
                        )
                );
    }

    /**
     * Overwrites the current selection without checking that the period belongs to the cached list
     * or line.
     */
    public void pushPeriod(@NonNull final Pair<String, UsagePeriod> period) {
        periodSubject.onNext(period);
    }

    @NonNull
    public Observable<Pair<String, UsagePeriod>> observePeriods() {
        // Hides the initial null, so subscribers get nothing until a period has been selected.
        return periodSubject.filter(ObservableFilters.NOT_NULL);
    }

    @NonNull
    public Observable<Pair<String, UsagePeriod>> observeValidPeriods() {
        // Drops periods whose maxRange is non-blank, leaving only those for which hasMaxRange is
        // false.
        return observePeriods().filter(periodPair -> !periodPair.second.hasMaxRange());
    }
}
