/*
 * Contract for loading a line's dashboard and reading parts of it: loadDashboard reports progress
 * as State2 values, while the other four methods expose the balance, usage buckets,
 * remaining-consumption summary and state info as streams.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard;

import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.BalanceInfo;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.ServiceConsumption;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.SubscriptionStateInfo;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.summary.RemainingConsumptionList;

import java.util.List;

import rx.Observable;

public interface DashboardSource {

    Observable<State2> loadDashboard(String lineId, boolean forceRefresh);

    Observable<BalanceInfo> getDashboard();

    Observable<List<ServiceConsumption>> getBuckets();

    Observable<RemainingConsumptionList> getSubscriptionState();

    Observable<SubscriptionStateInfo> getStateInfo();
}
