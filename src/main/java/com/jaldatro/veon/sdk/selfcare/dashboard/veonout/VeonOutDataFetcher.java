/*
 * Turns the stream of subscription-line lists into a stream of load states for the first line
 * only. Each list passes through a 2-second debounce, empty lists and a null first line are
 * dropped, and the remaining line id goes through the loader's transformer, which produces the
 * states. If that chain completes without emitting, an error is raised, and any error ends as a
 * single Failure state after the shared repository has been given an all-null usage model.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.veonout;

import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model.VeonOutUsageModel;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class VeonOutDataFetcher {

    private final LinesRepository linesRepository;
    private final VeonOutRepository dataStore;
    private final VeonOutDataLoader scheduler;

    public VeonOutDataFetcher(LinesRepository linesRepository, VeonOutRepository dataStore, VeonOutDataLoader scheduler) {
        this.linesRepository = linesRepository;
        this.dataStore = dataStore;
        this.scheduler = scheduler;
    }

    public Observable<State> fetch() {
        // Debounce lets a list through only after 2 seconds without a newer one, so a burst of
        // line updates starts a single load for the last list.
        return linesRepository.getLines()
                .debounce(2L, TimeUnit.SECONDS)
                .filter(subscriptionLines -> (subscriptionLines != null && !subscriptionLines.isEmpty()))
                .map(subscriptionLines -> subscriptionLines.get(0))
                .filter(subscriptionLine -> (subscriptionLine != null))
                .map(SubscriptionLine::getId)
                .doOnNext((Action1<String>) lineId -> Logger.debug("fetch for line id: %s", lineId))
                .compose(scheduler.loadDashboardTransformer())
                .switchIfEmpty(Observable.error(
                        new RuntimeException("First item in list of lines is null or list is empty. Check LinesRepository class.")))
                .doOnError((Action1<Throwable>) e -> {
                    Logger.debugException(e);
                    // Every error path, including the empty-result error raised above, leaves the
                    // repository holding a model whose four fields are null.
                    dataStore.setModel(new VeonOutUsageModel(null, null, null, null));
                })
                .onErrorReturn(Failure::new).cast(State.class);
    }
}
