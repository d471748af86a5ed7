/*
 * Loads a line's top-up history as a state stream and returns the loaded items sorted by time.
 */
package com.jaldatro.veon.sdk.finance.history;

import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.veon.sdk.finance.history.models.HistoryItem;

import java.util.List;

import rx.Observable;

public interface TopUpHistoryService {

    Observable<State> loadTopUpHistoryList(String lineId);

    Observable<List<HistoryItem>> getSortedHistoryList();
}
