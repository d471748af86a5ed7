/*
 * Loading contract: fetchLines reports request state as State2, observeLines yields the fetched
 * lines, fetchLineInfo loads one line's details.
 */
package com.solvarel.veon.common.lines;

import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.common.rx.loaders.stateful.result.State2;

import java.util.List;

import rx.Observable;

public interface LinesService {

    Observable<State2> fetchLines();

    Observable<List<SubscriptionLine>> observeLines();

    Observable<State2> fetchLineInfo(final SubscriptionLine line);
}
