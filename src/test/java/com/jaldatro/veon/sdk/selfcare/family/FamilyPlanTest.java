package com.jaldatro.veon.sdk.selfcare.family;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.veon.sdk.finance.WalletBackend;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardRepository;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.FamilyGroup;
import com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsCache;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesApi;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesInteractorImpl;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionService;
import com.solvarel.identity.Opco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * S5 family plan: the shared service shows its members against the plan's size; removing a member through the
 * family plan presenter takes the member off the plan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FamilyPlanTest {

    private final List<Object> shown = new CopyOnWriteArrayList<>();

    @Test
    public void familyMemberShowsAndIsRemoved() throws Exception {
        try (WalletBackend backend = new WalletBackend(Opco.BEELINE_GEORGIA)) {
            ServicesInteractorImpl services = new ServicesInteractorImpl(backend.retrofit.create(ServicesApi.class),
                    Schedulers.io(), new SubscriptionsCache(Schedulers.io()));
            FamilyGroup plan = family(services);
            assertEquals(Collections.singletonList("393330000002"), plan.getMembers());
            assertEquals(3, plan.getMaxMembers());

            new FamilyPlanPresenter(services, backend.lines(), new DashboardRepository(Schedulers.io())).attachView(new FamilyPlanView() {
                public Observable<Pair<String, String>> getRemovalRequests() { return Observable.just(new Pair<>("svc-voice", "393330000002")); }
                public Func1<Observable<Loading>, Subscription> getLoadingAction() { return o -> o.subscribe(); }
                public Func1<Observable<Failure>, Subscription> getErrorAction() { return o -> o.subscribe(f -> shown.add(f.getError())); }
                public Func1<Observable<Success>, Subscription> getSuccessAction() { return o -> o.subscribe(shown::add); }
            });
            WalletBackend.await(() -> !shown.isEmpty(), () -> shown);
            assertTrue(String.valueOf(shown), shown.get(0) instanceof Success);
            assertTrue(family(services).getMembers().isEmpty());
        }
    }

    private static FamilyGroup family(ServicesInteractorImpl services) {
        List<State2> states = services.getService(WalletBackend.MSISDN, "svc-voice").toList().toBlocking().single();
        return ((SubscriptionService) ((Success) states.get(states.size() - 1)).getValue()).getFamilyPlan();
    }
}
