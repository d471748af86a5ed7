/*
 * Connects the lines repository and the top-up history service to a TopUpHistoryView. bind builds
 * one shared stream of load states, started whenever a non-empty line list arrives or the view
 * asks for a refresh, always for the first line of the latest list. It then splits that stream by
 * state type into the view's Loading, Failure and list callbacks. It returns one subscription that
 * stops them all. mLastSelectedLine is the only state kept across emissions; it is written and
 * read inside the same chain.
 */
package com.jaldatro.veon.sdk.finance.history;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.common.rx.filters.EmptyFilter;
import com.jaldatro.common.rx.filters.NonEmptyFilter;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.history.models.HistoryItem;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/* package */ final class TopUpHistoryPresenter {

    /**
     * Index of the line used for history: the first one in each list the repository emits.
     */
    private static final int FIRST_LIST_ITEM = 0;

    private final TopUpHistoryService mTopUpHistoryService;
    private final LinesRepository mLinesRepository;
    /**
     * First line of the most recent non-empty list; null until one arrives, and while null,
     * refreshes load nothing.
     */
    private SubscriptionLine mLastSelectedLine;

    TopUpHistoryPresenter(final TopUpHistoryService topUpHistoryService, final LinesRepository linesRepository) {
        mTopUpHistoryService = Preconditions.checkNotBlank(topUpHistoryService, "TopUpHistoryService");
        mLinesRepository = Preconditions.checkNotBlank(linesRepository, "linesRepository");
    }

    /**
     * The caller must keep the returned subscription and unsubscribe it to stop every stream set
     * up here.
     */
    public Subscription bind(final TopUpHistoryView view) {
        Preconditions.checkNotBlank(view, "view");

        CompositeSubscription compositeSubscription = new CompositeSubscription();

        Observable<List<SubscriptionLine>> lineList = mLinesRepository.getLines();
        Observable<Failure> linesState = mLinesRepository.observeLinesState();

        // Both triggers map to Void, so switchMap learns which line to load only from
        // mLastSelectedLine; a new trigger drops the load still running for the previous one.
        // share() lets the four subscriptions below use one load.
        Observable<State> loadTopUpHistoryState = Observable
                .merge(lineList.filter(NonEmptyFilter.create()).map(new Func1<List<SubscriptionLine>, Void>() {
                    @Override
                    public Void call(final List<SubscriptionLine> subscriptionLines) {
                        // Runs inside map, before switchMap reads it. An empty list (cleared
                        // lines) is filtered out before.
                        mLastSelectedLine = subscriptionLines.get(
                                FIRST_LIST_ITEM);
                        return null;
                    }
                }), view.loadData()).switchMap(new Func1<Void, Observable<State>>() {
                    @Override
                    public Observable<State> call(final Void aVoid) {
                        if (mLastSelectedLine == null) {
                            return Observable.<State>empty();
                        }
                        return mTopUpHistoryService.loadTopUpHistoryList(mLastSelectedLine.getId());
                    }
                }).share();

        // Each Success asks the service for the sorted items of its latest load, which the service
        // still holds.
        Observable<List<HistoryItem>> historyStateSuccessObservable = loadTopUpHistoryState.ofType(Success.class)
                .switchMap(new Func1<Success, Observable<List<HistoryItem>>>() {
                    @Override
                    public Observable<List<HistoryItem>> call(final Success success) {
                        return mTopUpHistoryService.getSortedHistoryList();
                    }
                });

        // Repository line failures and failed loads end up in the same error callback.
        Observable errorState = Observable.merge(linesState, loadTopUpHistoryState.ofType(Failure.class));

        compositeSubscription.add(RxTransformers.applyTransform(loadTopUpHistoryState.ofType(Loading.class),
                                                                view.loadTopUpHistoryStarted()));
        compositeSubscription.add(RxTransformers.applyTransform(errorState, view.loadTopUpHistoryFailed()));
        // historyStateSuccessObservable is not shared, so the non-empty and empty subscriptions
        // each call getSortedHistoryList per Success. The replay in the service lets both read the
        // same response, and the two filters pick which callback gets each list.
        compositeSubscription.add(RxTransformers.applyTransform(historyStateSuccessObservable.filter(NonEmptyFilter.INSTANCE),
                                                                view.onHistoryLoaded()));
        compositeSubscription.add(RxTransformers.applyTransform(historyStateSuccessObservable.filter(EmptyFilter.INSTANCE),
                                                                view.onHistoryLoadedEmpty()));

        return compositeSubscription;
    }
}
