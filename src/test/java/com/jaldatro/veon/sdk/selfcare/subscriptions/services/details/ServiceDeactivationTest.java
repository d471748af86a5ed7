package com.jaldatro.veon.sdk.selfcare.subscriptions.services.details;

import com.jaldatro.common.rx.loaders.stateful.error.VeonApiException;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.WalletBackend;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardRepository;
import com.jaldatro.veon.sdk.selfcare.dashboard.DefaultDashboardSource;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OrderDetails;
import com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsCache;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesApi;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesInteractorImpl;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionService;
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
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * S1 service details and deactivation through the details screen's presenter: the service opens with its name;
 * deactivating asks for confirmation with the operator's order, and once confirmed the service is gone from the
 * line's dashboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceDeactivationTest {

    private final List<Object> shown = new CopyOnWriteArrayList<>();

    @Test
    public void serviceOpensAndDeactivatedServiceIsOff() throws Exception {
        try (WalletBackend backend = new WalletBackend(Opco.BEELINE_GEORGIA)) {
            ServicesInteractorImpl services = new ServicesInteractorImpl(backend.retrofit.create(ServicesApi.class),
                    Schedulers.io(), new SubscriptionsCache(Schedulers.io()));
            PublishSubject<Void> deactivate = PublishSubject.create();
            PublishSubject<Void> yes = PublishSubject.create();
            open(services, backend, "svc-data", deactivate, yes);
            WalletBackend.await(() -> !shown.isEmpty(), () -> shown);
            assertEquals("Internet 5 GB", ((SubscriptionService) shown.remove(0)).getName());

            deactivate.onNext(null);
            WalletBackend.await(() -> !shown.isEmpty(), () -> shown);
            assertTrue(String.valueOf(shown), shown.remove(0) instanceof OrderDetails);
            yes.onNext(null);
            WalletBackend.await(() -> !shown.isEmpty(), () -> shown);
            assertEquals("393330000001", shown.get(0));

            DefaultDashboardSource dashboard = new DefaultDashboardSource(backend.apis.providesDashboardApi(backend.retrofit),
                    Schedulers.io(), new DashboardRepository(Schedulers.io()));
            dashboard.loadDashboard(WalletBackend.MSISDN, true).toList().toBlocking().single();
            assertTrue(dashboard.getBuckets().toBlocking().first().stream()
                    .flatMap(group -> group.getServices().stream()).noneMatch(service -> "svc-data".equals(service.getId())));
        }
    }

    /** The price plan cannot be switched off: the operator refuses, and the refusal reaches the deactivation error. */
    @Test
    public void pricePlanDeactivationIsRefused() throws Exception {
        try (WalletBackend backend = new WalletBackend(Opco.BEELINE_GEORGIA)) {
            ServicesInteractorImpl services = new ServicesInteractorImpl(backend.retrofit.create(ServicesApi.class),
                    Schedulers.io(), new SubscriptionsCache(Schedulers.io()));
            PublishSubject<Void> deactivate = PublishSubject.create();
            open(services, backend, "plan-basic", deactivate, PublishSubject.create());
            WalletBackend.await(() -> !shown.isEmpty(), () -> shown);
            shown.clear();
            deactivate.onNext(null);
            WalletBackend.await(() -> !shown.isEmpty(), () -> shown);
            assertEquals(409, ((VeonApiException) shown.get(0)).getHttpCode());
        }
    }

    private void open(ServicesInteractorImpl services, WalletBackend backend, String serviceId, Observable<Void> deactivate,
                      Observable<Void> yes) {
        new ServiceDetailsPresenter(services, backend.lines()).attach(new ServiceDetailsView() {
            public Func1<Observable<Loading>, Subscription> getServiceDetailsStarted() { return o -> o.subscribe(); }
            public Func1<Observable<SubscriptionService>, Subscription> getServiceDetailsCompleted() { return o -> o.subscribe(shown::add); }
            public Func1<Observable<Failure>, Subscription> getServiceDetailsError() { return o -> o.subscribe(f -> shown.add(f.getError())); }
            public Observable<String> getRetryServiceIdClicks() { return Observable.just(serviceId); }
            public Observable<Void> getDeactivateRetryClicks() { return deactivate; }
            public Func1<Observable<Loading>, Subscription> getDeactivateStarted() { return o -> o.subscribe(); }
            public Func1<Observable<Failure>, Subscription> getDeactivateError() { return o -> o.subscribe(f -> shown.add(f.getError())); }
            public Func1<Observable<OrderDetails>, Subscription> getDeactivateConfirmShown() { return o -> o.subscribe(shown::add); }
            public Observable<Void> getDeactivateYesClicks() { return yes; }
            public Func1<Observable<String>, Subscription> getOrderConfirmationStarted() { return o -> o.subscribe(shown::add); }
            public Func1<Observable<Loading>, Subscription> getDeactivateLoading() { return o -> o.subscribe(); }
            public Func1<Observable<Failure>, Subscription> getDeactivateFailed() { return o -> o.subscribe(f -> shown.add(f.getError())); }
        });
    }
}
