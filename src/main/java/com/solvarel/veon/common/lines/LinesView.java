package com.solvarel.veon.common.lines;

import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface LinesView {

    Func1<Observable<SubscriptionLine>, Subscription> getPrimaryLineAction();

    Func1<Observable<List<SubscriptionLine>>, Subscription> getOtherLinesAction();

    /**
     * Action that receives a stream with failures
     * that may occurred while loading lines
     */
    Func1<Observable<Failure>, Subscription> getLinesStateAction();

    /**
     * Emitted lines must be among the cached lines, because an unknown line has indexOf -1 and the
     * swap throws.
     */
    Observable<SubscriptionLine> getSelectedLine();
}
