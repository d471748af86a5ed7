/*
 * Retrofit description of the offer endpoints under opco/v03: read one offer by id, read the
 * categorized offers, read the subscription offers, then start and confirm an order. Every call
 * sends the line id as the Line-Id header along with the same fixed veon_dynamic_url header. Each
 * returns an RxJava 1 Observable of a Retrofit Response, so HTTP status and body reach the caller
 * together. Ordering has two steps: initOfferOrder posts offerId and yields OrderDetails, and
 * confirmOfferOrder PUTs offerId and an orderId, with a Void body in the reply.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers;

import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.Offer;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferCategory;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OrderDetails;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferCatalog;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface OffersApi {

    @Headers("veon_dynamic_url:subscriptionInfo-v3")
    @GET("opco/v03/offers/{offerId}")
    Observable<Response<Offer>> getOfferById(@Header("Line-Id") String lineId, @Path("offerId") String offerId);

    @Headers("veon_dynamic_url:subscriptionInfo-v3")
    @GET("opco/v03/categorizedOffers")
    Observable<Response<OfferCategory>> getCategorizedOffers(@Header("Line-Id") String lineId);

    @Headers("veon_dynamic_url:subscriptionInfo-v3")
    @GET("opco/v03/subscriptionOffers")
    Observable<Response<OfferCatalog>> getSubscriptionOffers(@Header("Line-Id") String lineId);

    @FormUrlEncoded
    @Headers("veon_dynamic_url:subscriptionInfo-v3")
    @POST("opco/v03/orders/init")
    Observable<Response<OrderDetails>> initOfferOrder(@Header("Line-Id") String lineId, @Field("offerId") String offerId);

    @FormUrlEncoded
    @Headers("veon_dynamic_url:subscriptionInfo-v3")
    @PUT("opco/v03/orders/confirm")
    Observable<Response<Void>> confirmOfferOrder(@Header("Line-Id") String lineId, @Field("offerId") String offerId, @Field("orderId") String orderId);
}
