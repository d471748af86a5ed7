package com.jaldatro.veon.sdk.selfcare.dashboard.glance;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.WalletBackend;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardRepository;
import com.jaldatro.veon.sdk.selfcare.dashboard.DefaultDashboardSource;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.BalanceInfo;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.ServiceConsumption;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.summary.RemainingConsumptionList;
import com.solvarel.identity.Opco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

/**
 * S1 dashboard: for an associated user the glance presenter loads the line's dashboard from the operator's
 * stand-in and shows the balance and the remaining bundles; the breakdown's service groups come from the same load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.s1.glance")
public class DashboardGlanceTest {

    private final List<Object> shown = new CopyOnWriteArrayList<>();

    @Test
    public void dashboardShowsBalanceBundlesAndServices() throws Exception {
        try (WalletBackend backend = new WalletBackend(Opco.BEELINE_GEORGIA)) {
            DefaultDashboardSource dashboard = new DefaultDashboardSource(backend.apis.providesDashboardApi(backend.retrofit),
                    Schedulers.io(), new DashboardRepository(Schedulers.io()));
            new GlancePresenter(backend.lines(), dashboard).bind(new GlanceView() {
                public Observable<String> getAssociationStatus() { return Observable.just("AssociationDone"); }
                public Func1<Observable<String>, Subscription> getAssociationPossibleAction() { return o -> o.subscribe(); }
                public Func1<Observable<String>, Subscription> getAssociationNotPossibleAction() { return o -> o.subscribe(); }
                public Func1<Observable<Loading>, Subscription> getLoadingStartAction() { return o -> o.subscribe(); }
                public Func1<Observable<Failure>, Subscription> getLoadingFailedAction() { return o -> o.subscribe(f -> shown.add(f.getError())); }
                public Func1<Observable<RemainingConsumptionList>, Subscription> getUserGlanceAction() { return o -> o.subscribe(shown::add); }
                public Func1<Observable<BalanceInfo>, Subscription> getUserBalanceAction() { return o -> o.subscribe(shown::add); }
                public Func1<Observable<Boolean>, Subscription> getVisibilityAction() { return o -> o.subscribe(); }
            });
            WalletBackend.await(() -> shown.stream().anyMatch(s -> s instanceof BalanceInfo), () -> shown);
            BalanceInfo balance = (BalanceInfo) shown.stream().filter(s -> s instanceof BalanceInfo).findFirst().get();
            assertEquals(12.5, balance.getBalance(), 0.001);
            RemainingConsumptionList glance = (RemainingConsumptionList) shown.stream()
                    .filter(s -> s instanceof RemainingConsumptionList).findFirst().get();
            assertEquals(3, glance.getRemainingList().size());
            List<ServiceConsumption> groups = dashboard.getBuckets().toBlocking().first();
            assertEquals("svc-data", groups.get(0).getServices().get(0).getId());
        }
    }
}
