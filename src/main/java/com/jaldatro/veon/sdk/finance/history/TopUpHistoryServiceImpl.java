/*
 * Requests a line's top-up history from TopUpHistoryApi on the io scheduler and keeps the replayed
 * state stream of the latest request. getSortedHistoryList can then read that same response later.
 * Calls must come in order: loadTopUpHistoryList first, then getSortedHistoryList, which sorts the
 * items of that load.
 */
package com.jaldatro.veon.sdk.finance.history;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.history.models.HistoryItem;
import com.jaldatro.veon.sdk.finance.history.models.TopUpHistoryResponse;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.functions.Func2;

public class TopUpHistoryServiceImpl implements TopUpHistoryService {

    private final TopUpHistoryApi mTopUpHistoryApi;
    private final Scheduler mIoScheduler;
    /**
     * Set by each loadTopUpHistoryList call, replacing the previous request's stream; null until
     * the first call.
     */
    private Observable<State> mTopUpHistoryObservable;

    public TopUpHistoryServiceImpl(final TopUpHistoryApi topUpHistoryApi, final Scheduler ioScheduler) {
        mTopUpHistoryApi = Preconditions.checkNotBlank(topUpHistoryApi, "topUpHistoryApi");
        mIoScheduler = Preconditions.checkNotBlank(ioScheduler, "scheduler");
    }

    @Override
    public Observable<List<HistoryItem>> getSortedHistoryList() {
        // Relies on loadTopUpHistoryList having run; the presenter only calls this after a Success
        // from that stream.
        Preconditions.checkNotBlank(mTopUpHistoryObservable, "mTopUpHistoryObservable");

        // Drops responses whose Success value is null, then flattens and sorts the items of the
        // rest oldest first. toSortedList emits only once the replayed stream completes.
        return mTopUpHistoryObservable.ofType(Success.class).map(new Func1<Success, TopUpHistoryResponse>() {
            @Override
            public TopUpHistoryResponse call(final Success success) {
                return (TopUpHistoryResponse) success.getValue();
            }
        }).filter(ObservableFilters.NOT_NULL).flatMap(new Func1<TopUpHistoryResponse, Observable<HistoryItem>>() {
            @Override
            public Observable<HistoryItem> call(final TopUpHistoryResponse topUpHistoryResponse) {
                return Observable.from(topUpHistoryResponse.getHistoryItemList());
            }
        }).toSortedList(new Func2<HistoryItem, HistoryItem, Integer>() {
            @Override
            public Integer call(final HistoryItem topUpHistoryItem1, final HistoryItem topUpHistoryItem2) {
                return compare(topUpHistoryItem1.getTimeStamp().getTime(), topUpHistoryItem2.getTimeStamp().getTime());
            }
        }).defaultIfEmpty(Collections.<HistoryItem>emptyList());
    }

    @Override
    public Observable<State> loadTopUpHistoryList(final String lineId) {
        // replay().refCount() shares one request among subscribers and replays its states to later
        // ones such as getSortedHistoryList; once all unsubscribe, the next subscriber makes a new
        // request.
        mTopUpHistoryObservable = mTopUpHistoryApi.performGetTopUpHistoryList(lineId)
                .compose(new ResponseStateTransformer()).subscribeOn(mIoScheduler).replay().refCount();

        return mTopUpHistoryObservable;
    }

    /**
     * Ascending by millis: compare(100, 200) is -1, so the earlier item sorts first; comparing
     * rather than subtracting keeps the int result in range for any two longs.
     */
    private static int compare(final long t1, final long t2) {
        return t1 < t2 ? -1 : t1 == t2 ? 0 : 1;
    }
}
