/*
 * Declares the Retrofit calls for one line's services: listing the effective services, fetching
 * one service, deactivating a service in two requests, and removing a family member from a
 * service. Every call sends the line id in the Line-Id header and carries the same
 * veon_dynamic_url header. Each returns an Observable of the raw Response, so status codes reach
 * the caller rather than being turned into errors here.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services;

import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OrderDetails;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionService;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.models.SubscriptionServices;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ServicesApi {

    @GET("opco/v03/services")
    @Headers("veon_dynamic_url:subscriptionInfo-v3")
    Observable<Response<SubscriptionServices>> getEffectiveServices(@Header("Line-Id") String lineId);

    @GET("opco/v03/services/{serviceId}")
    @Headers("veon_dynamic_url:subscriptionInfo-v3")
    Observable<Response<SubscriptionService>> getServiceById(@Header("Line-Id") String lineId, @Path("serviceId") String serviceId);

    /**
     * First deactivation request; it answers with order details instead of completing the removal.
     */
    @DELETE("opco/v03/service/{serviceId}")
    @Headers("veon_dynamic_url:subscriptionInfo-v3")
    Observable<Response<OrderDetails>> deactivateService(@Header("Line-Id") String lineId, @Path("serviceId") String serviceId);

    /**
     * Second deactivation request, sent with the orderId as a query parameter; its body is empty,
     * so only the response status matters.
     */
    @DELETE("opco/v03/service/{serviceId}/confirm")
    @Headers("veon_dynamic_url:subscriptionInfo-v3")
    Observable<Response<Void>> deactivateServiceConfirmation(@Header("Line-Id") String lineId, @Path("serviceId") String serviceId, @Query("orderId") String orderId);

    /**
     * The family member id is a second path segment under the service, after familyRelation.
     */
    @DELETE("opco/v03/service/{serviceId}/familyRelation/{familyMember}")
    @Headers("veon_dynamic_url:subscriptionInfo-v3")
    Observable<Response<Void>> deleteFamilyMember(@Header("Line-Id") String lineId, @Path("serviceId") String serviceId, @Path("familyMember") String familyMemberId);
}
