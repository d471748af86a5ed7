package com.jaldatro.veon.sdk.finance.auto.create.sheet;

import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Implemented by the sheet. The presenter hands these transformers the streams it builds and keeps
 * the returned subscriptions, so all of them can be released together.
 */
public interface StrategyView
{

    /**
     * Observable that emits the currently selected strategy
     * @return Strategy selection events
     */
    Observable<AutoTopUpStrategy> getSelectedItems();

    /**
     * Return observer-side transformer for reacting to received strategies data
     * @return Function that accepts an observable of strategies data and returns the resulting subscription
     */
    Func1<Observable<List<AutoTopUpStrategy>>, Subscription> onStrategiesReceived();

    /**
     * Return observer-side transformer for reacting to changes in selected strategy
     * @return Function that accepts an observable of strategies and returns the resulting subscription
     */
    Func1<Observable<AutoTopUpStrategy>, Subscription> strategySelected();

}
