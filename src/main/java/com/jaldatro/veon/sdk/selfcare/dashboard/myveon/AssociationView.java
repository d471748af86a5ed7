/*
 * Defines the view side of the association card: two sources of status strings that the presenter
 * reads, and callbacks that each take one stream built by the presenter and return the
 * Subscription that keeps it running.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.myveon;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.BalanceInfo;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.ServiceConsumption;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.SubscriptionStateInfo;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscription;

interface AssociationView {

    /**
     * Emits status strings; the presenter merges it with getAccountId, so either source can drive
     * the same association states.
     */
    Observable<String> getPhoneNumber();

    Observable<String> getAccountId();

    Func1<Observable<String>, Subscription> onAssociationPossible();

    Func1<Observable<String>, Subscription> onAssociationNotPossible();

    /**
     * Receives the Loading results of the dashboard load; onLoadingState gets the Failure results
     * and onErrorState gets the Success results.
     */
    Func1<Observable<Loading>, Subscription> onContentState();

    Func1<Observable<Failure>, Subscription> onLoadingState();

    Func1<Observable<Success>, Subscription> onErrorState();

    Func1<Observable<BalanceInfo>, Subscription> onBalanceState();

    Func1<Observable<List<ServiceConsumption>>, Subscription> onActionsState();

    Func1<Observable<SubscriptionStateInfo>, Subscription> onOfferState();

}
