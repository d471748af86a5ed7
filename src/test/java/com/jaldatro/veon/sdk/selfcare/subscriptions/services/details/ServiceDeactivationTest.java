package com.jaldatro.veon.sdk.selfcare.subscriptions.services.details;

import com.jaldatro.common.rx.loaders.stateful.error.VeonApiException;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.WalletBackend;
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

/**
 * S1 deactivation's error path through the details screen's presenter (the job itself runs from the start in
 * DashboardScreenTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.s1.deactivation")
public class ServiceDeactivationTest {

    private final List<Object> shown = new CopyOnWriteArrayList<>();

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
