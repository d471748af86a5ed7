/*
 * Provides the Scheduler and the two data objects for the subscriptions screens. Both the offers
 * service and the services interactor are built from their HTTP interface, a Scheduler and a
 * SubscriptionsCache, and the factories in this package call these methods.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.injection;

import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersApi;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersServiceImpl;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersService;
import com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsCache;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesApi;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesInteractor;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesInteractorImpl;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SubscriptionsModule {

    /**
     * Returns RxJava's io() scheduler, which is meant for blocking work; the create methods below
     * take a Scheduler named ioScheduler.
     */
    public Scheduler provideScheduler() {
        return Schedulers.io();
    }

    /**
     * Like the next method this is package-private, so only code in this package, such as the
     * factories, can call it.
     */
    OffersService createOffersPresenter(OffersApi offersApi, Scheduler ioScheduler, SubscriptionsCache cache) {
        return new OffersServiceImpl(offersApi, ioScheduler, cache);
    }

    ServicesInteractor createServicesPresenter(ServicesApi servicesApi, Scheduler ioScheduler, SubscriptionsCache cache) {
        return new ServicesInteractorImpl(servicesApi, ioScheduler, cache);
    }

}
