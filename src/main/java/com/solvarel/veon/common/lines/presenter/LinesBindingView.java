/*
 * View side of LinesViewBinder: it supplies the refresh signal and one binding function per
 * outcome, each taking a stream and returning the Subscription the binder collects. Failures of
 * the line list and failures of per-line info arrive on separate streams.
 */
package com.solvarel.veon.common.lines.presenter;

import com.solvarel.veon.common.lines.model.LineDetails;
import com.solvarel.veon.common.lines.model.SimInfo;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface LinesBindingView {

    Observable<Void> getRefreshSignal();

    Func1<Observable<Failure>, Subscription> getLinesError();

    Func1<Observable<LineDetails>, Subscription> getHomeInternetInfoCompleted();

    Func1<Observable<SimInfo>, Subscription> getMobileInfoCompleted();

    Func1<Observable<Loading>, Subscription> getLineInfoStarted();

    Func1<Observable<Failure>, Subscription> getLineInfoError();

}
