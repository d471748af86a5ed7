/*
 * Implements the dashboard source on top of the HTTP API and the shared in-memory repository.
 * loadDashboard chooses between a network fetch and the cache; a successful fetch is written to
 * the repository and its line id remembered. The other getters only read the repository, so they
 * emit nothing until a response has been stored, then emit again whenever a newer one arrives.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.BalanceInfo;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.ServiceConsumption;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.SubscriptionStateInfo;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.summary.RemainingConsumptionList;
import com.jaldatro.veon.sdk.selfcare.dashboard.response.DashboardResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Scheduler;

public class DefaultDashboardSource implements DashboardSource {

    private final DashboardApi dashboardApi;
    private final DashboardRepository repository;
    private final Scheduler scheduler;

    /**
     * Line id of the last successful fetch; null until one succeeds, and left unchanged by failed
     * or cached loads.
     */
    private String lastLineId;

    public DefaultDashboardSource(final DashboardApi dashboardApi, final Scheduler ioScheduler, final DashboardRepository dashboardRepository) {
        this.dashboardApi = Preconditions.checkNotBlank(dashboardApi, "dashboardApi");
        this.scheduler = Preconditions.checkNotBlank(ioScheduler, "ioScheduler");
        this.repository = Preconditions.checkNotBlank(dashboardRepository, "dashboardRepository");
    }

    @Override
    public Observable<State2> loadDashboard(final String lineId, final boolean shouldClear) {
        // Counts as a change only after a fetch has succeeded; from then on lineId must be
        // non-null because equals is called on it.
        final boolean lineWasChanged = lastLineId != null && !lineId.equals(lastLineId);

        // Fetch when the cache is empty or cleared, when forced, or when the line differs: with
        // lastLineId "A", a call for "B" with shouldClear false and data cached still fetches
        // because lineWasChanged is true.
        if (!repository.hasCachedData() || shouldClear || lineWasChanged) {
            return dashboardApi.getDashboardData(lineId)
                    .compose(new ResponseStateTransformer<>())
                    .subscribeOn(scheduler)
                    .doOnNext(stateResult -> {
                        // Only successful results update the cache and lastLineId, so a failed
                        // fetch leaves the previous response and line in place.
                        if (stateResult instanceof Success) {
                            DashboardResponse dashboardResponse = Nullables.cast(((Success) stateResult).getValue());
                            repository.update(dashboardResponse);
                            lastLineId = lineId;
                        }
                    });
        }

        // Cached path: each stored response, including later updates, is emitted as Loading
        // followed by Success; no scheduler is applied here.
        return repository.getDashboard()
                .filter(ObservableFilters.NOT_NULL)
                .flatMap(response ->
                        Observable.<State2>just(new Success(response)).startWith(new Loading()));
    }

    @Override
    public Observable<BalanceInfo> getDashboard() {
        return repository.getDashboard()
                .map(response -> new BalanceInfo(response.getHeader().getBalance(), response.getHeader().getPreviousBalance(),
                        response.getHeader().getCurrencyCode(), response.getHeader().getSubscriptionType(),
                        response.getHeader().getDeactivationLimit(), response.getHeader().getNextPayment()));
    }

    @Override
    public Observable<RemainingConsumptionList> getSubscriptionState() {
        return repository.getDashboard().map(response -> response.getHeader().getGlance());
    }

    @Override
    public Observable<List<ServiceConsumption>> getBuckets() {
        return repository.getDashboard()
                .map(response -> {
                    List<ServiceConsumption> serviceConsumptions = new ArrayList<>();
                    // Pairs each service group with the header's currency code; an empty group
                    // list yields an empty list.
                    for (com.jaldatro.veon.sdk.selfcare.dashboard.models.consumption.ServiceGroup source : response.getBuckets()) {
                        serviceConsumptions.add(new ServiceConsumption(response.getHeader().getCurrencyCode(),
                                source.getConsumption(), source.getServiceType(),
                                source.getLabel(), source.getServices()));
                    }
                    return serviceConsumptions;
                });
    }

    @Override
    public Observable<SubscriptionStateInfo> getStateInfo() {
        // getSubscriptionState substitutes UNKNOWN when the response has none, so the info never
        // carries a null state.
        return repository.getDashboard().map(response -> new SubscriptionStateInfo(response.getStateActions(), response.getStateDescription(), response.getSubscriptionState()));
    }
}
