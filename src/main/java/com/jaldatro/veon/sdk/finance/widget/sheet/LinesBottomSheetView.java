/*
 * Contract the presenter uses to drive the lines sheet: a load trigger, consumers for loaded lines
 * and failures, and a stream of picked lines.
 */
package com.jaldatro.veon.sdk.finance.widget.sheet;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.veon.sdk.finance.widget.models.SelectableLine;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface LinesBottomSheetView {
    Observable<Void> onLoad();

    Func1<Observable<List<SelectableLine>>, Subscription> getLinesCompleted();

    Func1<Observable<Failure>, Subscription> getLinesError();

    Observable<SelectableLine> onLineSelected();
}
