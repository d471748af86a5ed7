package com.jaldatro.veon.sdk.selfcare.subscriptions.presentation;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.finance.WalletBackend;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersApi;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersServiceImpl;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.Offer;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferCategory;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesApi;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesInteractorImpl;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionService;
import com.solvarel.identity.Opco;
import com.solvarel.veon.common.lines.model.SimInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

/**
 * S3 my subscriptions: on the services tab the presenter lists the line's active services and the offers of that
 * kind it can still buy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MySubscriptionsTest {

    private final List<Object> shown = new CopyOnWriteArrayList<>();

    @Test
    public void servicesTabListsServicesAndOffers() throws Exception {
        try (WalletBackend backend = new WalletBackend(Opco.BEELINE_GEORGIA)) {
            SubscriptionsCache cache = new SubscriptionsCache(Schedulers.io());
            List<Pair2<OfferType, List<SubscriptionService>>> services = new CopyOnWriteArrayList<>();
            List<Pair2<List<Offer>, OfferCategory>> offers = new CopyOnWriteArrayList<>();
            new SubscriptionsPresenter(new ServicesInteractorImpl(backend.retrofit.create(ServicesApi.class), Schedulers.io(), cache),
                    new OffersServiceImpl(backend.retrofit.create(OffersApi.class), Schedulers.io(), cache), backend.lines())
                    .bind(new SubscriptionsView() {
                        public Observable<OfferType> pricePlanTabs() { return Observable.never(); }
                        public Observable<OfferType> servicesTabs() { return Observable.just(OfferType.SERVICE); }
                        public Observable<OfferType> optionsTabs() { return Observable.never(); }
                        public Observable<OfferType> lineInfoTabs() { return Observable.never(); }
                        public Observable<OfferType> offerTypeTabs() { return Observable.never(); }
                        public Func1<Observable<Pair2<OfferType, List<SubscriptionService>>>, Subscription> bindServices() { return o -> o.subscribe(services::add); }
                        public Func1<Observable<Pair2<SimInfo, SubscriptionService>>, Subscription> bindServiceDetails() { return o -> o.subscribe(); }
                        public Func1<Observable<Failure>, Subscription> getLinesError() { return o -> o.subscribe(f -> shown.add(f.getError())); }
                        public Func1<Observable<Pair2<Failure, OfferType>>, Subscription> getOffersError() { return o -> o.subscribe(p -> shown.add(p.first.getError())); }
                        public Func1<Observable<OfferType>, Subscription> getOffersStarted() { return o -> o.subscribe(); }
                        public Func1<Observable<Pair2<Failure, OfferType>>, Subscription> getServicesError() { return o -> o.subscribe(p -> shown.add(p.first.getError())); }
                        public Func1<Observable<OfferType>, Subscription> getServicesStarted() { return o -> o.subscribe(); }
                        public Func1<Observable<Pair2<List<Offer>, OfferCategory>>, Subscription> bindOffers() { return o -> o.subscribe(offers::add); }
                    });
            WalletBackend.await(() -> !services.isEmpty() && !offers.isEmpty(), () -> shown);
            assertEquals(Arrays.asList("Internet 5 GB", "500 minutes"),
                    services.get(0).second.stream().map(SubscriptionService::getName).collect(Collectors.toList()));
            assertEquals(Arrays.asList("offer-data-10"),
                    offers.get(0).first.stream().map(Offer::getOfferId).collect(Collectors.toList()));
        }
    }
}
