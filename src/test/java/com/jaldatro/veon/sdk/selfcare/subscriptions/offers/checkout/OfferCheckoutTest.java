package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.WalletBackend;
import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardRepository;
import com.jaldatro.veon.sdk.selfcare.dashboard.DefaultDashboardSource;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.BalanceInfo;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersApi;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersServiceImpl;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OrderDetails;
import com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsCache;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesApi;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesInteractorImpl;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionService;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionServices;
import com.solvarel.identity.Opco;
import com.solvarel.veon.common.lines.model.SubscriptionLine;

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

import static org.junit.Assert.assertTrue;

/**
 * S3 offer checkout through the checkout screen's presenter: the offer's order is opened for the current line,
 * confirmed, and the bought offer then stands among the line's subscriptions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfferCheckoutTest {

    private final List<Object> shown = new CopyOnWriteArrayList<>();

    @Test
    public void offerCheckoutCompletesAndTheOfferIsSubscribed() throws Exception {
        try (WalletBackend backend = new WalletBackend(Opco.BEELINE_GEORGIA)) {
            SubscriptionsCache cache = new SubscriptionsCache(Schedulers.io());
            OffersServiceImpl offers = new OffersServiceImpl(backend.retrofit.create(OffersApi.class), Schedulers.io(), cache);
            DefaultDashboardSource dashboard = new DefaultDashboardSource(backend.apis.providesDashboardApi(backend.retrofit),
                    Schedulers.io(), new DashboardRepository(Schedulers.io()));
            PublishSubject<String> confirm = PublishSubject.create();
            new CheckoutPresenter(offers, backend.lines(), dashboard).bind(new CheckoutView() {
                public Func1<Observable<SubscriptionLine>, Subscription> getLinesAction() { return o -> o.subscribe(); }
                public Func1<Observable<BalanceInfo>, Subscription> getDashboardAction() { return o -> o.subscribe(); }
                public Observable<String> getOfferId() { return Observable.just("offer-data-10"); }
                public Func1<Observable<Loading>, Subscription> getOfferStartedAction() { return o -> o.subscribe(); }
                public Func1<Observable<Failure>, Subscription> getOfferErrorAction() { return o -> o.subscribe(f -> shown.add(f.getError())); }
                public Func1<Observable<OrderDetails>, Subscription> getOfferCompletedAction() { return o -> o.subscribe(shown::add); }
                public Observable<String> getTariffId() { return confirm; }
                public Func1<Observable<Loading>, Subscription> getTariffStartedAction() { return o -> o.subscribe(); }
                public Func1<Observable<Failure>, Subscription> getTariffErrorAction() { return o -> o.subscribe(f -> shown.add(f.getError())); }
                public Func1<Observable<Success>, Subscription> getTariffTopUpAction() { return o -> o.subscribe(shown::add); }
            });
            WalletBackend.await(() -> !shown.isEmpty(), () -> shown);
            OrderDetails order = (OrderDetails) shown.remove(0);
            confirm.onNext(order.getOrderId());
            WalletBackend.await(() -> !shown.isEmpty(), () -> shown);
            assertTrue(String.valueOf(shown), shown.get(0) instanceof Success);

            ServicesInteractorImpl services = new ServicesInteractorImpl(backend.retrofit.create(ServicesApi.class), Schedulers.io(), cache);
            List<State2> states = services.getEffectiveServices(WalletBackend.MSISDN, true).toList().toBlocking().single();
            SubscriptionServices subscribed = (SubscriptionServices) ((Success) states.get(states.size() - 1)).getValue();
            assertTrue(subscribed.getServices().stream().map(SubscriptionService::getName).anyMatch("Internet 10 GB"::equals));
        }
    }
}
