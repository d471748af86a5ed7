/*
 * Defines the contract between the subscriptions screen and its presenter. The screen exposes five
 * tab-event streams, and for each kind of result it returns a binder that takes an Observable and
 * gives back the Subscription it made. The presenter calls each binder once per bind and keeps the
 * returned Subscriptions.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.presentation;

import com.solvarel.veon.common.lines.model.SimInfo;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.Offer;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferCategory;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionService;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface SubscriptionsView {

    // tab events
    Observable<OfferType> pricePlanTabs();

    Observable<OfferType> servicesTabs();

    Observable<OfferType> optionsTabs();

    Observable<OfferType> lineInfoTabs();

    Observable<OfferType> offerTypeTabs();

    /**
     * Receives a tab with its service list. The list is empty when the loaded value is null or the
     * tab is not a price plan, service or option.
     */
    Func1<Observable<Pair2<OfferType, List<SubscriptionService>>>, Subscription> bindServices();

    /**
     * The second value is null when the loaded plan list is empty.
     */
    Func1<Observable<Pair2<SimInfo, SubscriptionService>>, Subscription> bindServiceDetails();

    Func1<Observable<Failure>, Subscription> getLinesError();

    Func1<Observable<Pair2<Failure, OfferType>>, Subscription> getOffersError();

    /**
     * Receives the tab whose offers load has started; the loading state itself is not passed on.
     */
    Func1<Observable<OfferType>, Subscription> getOffersStarted();

    Func1<Observable<Pair2<Failure, OfferType>>, Subscription> getServicesError();

    Func1<Observable<OfferType>, Subscription> getServicesStarted();

    // offers events
    Func1<Observable<Pair2<List<Offer>, OfferCategory>>, Subscription> bindOffers();

}
