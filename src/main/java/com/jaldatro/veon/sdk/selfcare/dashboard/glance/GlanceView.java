/*
 * Describes what GlancePresenter needs from the card: a stream of association status strings and,
 * for each derived stream, an action that subscribes to it. Each action returns its Subscription
 * so the presenter can collect it and later cancel it.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.glance;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.BalanceInfo;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.summary.RemainingConsumptionList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Represents the Glance display.
 */
public interface GlanceView {
    /**
     * The presenter compares these status strings by exact value.
     */
    Observable<String> getAssociationStatus();

    Func1<Observable<String>, Subscription> getAssociationPossibleAction();

    Func1<Observable<String>, Subscription> getAssociationNotPossibleAction();

    Func1<Observable<Loading>, Subscription> getLoadingStartAction();

    Func1<Observable<Failure>, Subscription> getLoadingFailedAction();

    Func1<Observable<RemainingConsumptionList>, Subscription> getUserGlanceAction();

    Func1<Observable<BalanceInfo>, Subscription> getUserBalanceAction();

    Func1<Observable<Boolean>, Subscription> getVisibilityAction();
}
