/*
 * Builds the offers and services HTTP interfaces from a Retrofit instance that is passed in, each
 * by calling retrofit.create on that interface's type.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.injection;

import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersApi;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesApi;

import retrofit2.Retrofit;

public class ApiModule {

    OffersApi provideOffersApi(Retrofit retrofit) {
        return retrofit.create(OffersApi.class);
    }

    ServicesApi provideServicesApi(Retrofit retrofit) {
        return retrofit.create(ServicesApi.class);
    }

}
