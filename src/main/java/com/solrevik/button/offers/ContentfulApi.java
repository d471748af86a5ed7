package com.solrevik.button.offers;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service. The relative paths resolve against the base URL of the Retrofit instance that
 * creates it. Every call needs a converter that yields String bodies.
 */
interface ContentfulApi {

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null countryId is simply not
     * sent.
     */
    @GET("segmentation/users/{idm_id}/daily")
    Call<String> getDaily(@Header("Authorization") String auth, @Path("idm_id") String idmId,
                          @Query("countryId") String countryId);

    /**
     * limit is a primitive, so it is always sent.
     */
    @GET("segmentation/users/{idm_id}/daily")
    Call<String> getDailyWithLimit(@Header("Authorization") String auth, @Path("idm_id") String idmId,
                                   @Query("countryId") String countryId, @Query("limit") int limit);

    @GET("segmentation/users/{idm_id}/promoted-cards")
    Call<String> getLastOffers(@Header("Authorization") String auth, @Path("idm_id") String idmId,
                               @Query("countryId") String countryId);

    /**
     * Path values are URL-encoded by Retrofit before being put into the path.
     */
    @GET("segmentation/users/{idm_id}/channels/{channel_id}/cards/{offer_id}/promo-code")
    Call<String> getDynamicPromo(@Header("Authorization") String auth, @Path("idm_id") String idmId,
                                 @Path("channel_id") String channelId, @Path("offer_id") String offerId,
                                 @Query("countryId") String countryId);

    @GET("segmentation/users/{idm_id}/channels/{channel_id}/promoted-cards")
    Call<String> getOffersForChannel(@Header("Authorization") String auth, @Path("idm_id") String idmId,
                                     @Path("channel_id") String channelId, @Query("countryId") String countryId);

    @GET("segmentation/users/{idm_id}/channelslist")
    Call<String> getChannels(@Header("Authorization") String auth, @Path("idm_id") String idmId,
                             @Query("countryId") String countryId);

    @GET("segmentation/users/{idm_id}/content")
    Call<String> getMgmOffer(@Header("Authorization") String auth, @Path("idm_id") String idmId,
                             @Query("context") String context, @Query("countryId") String countryId);

    @GET("segmentation/users/{idm_id}/cards/{offer_id}")
    Call<String> getOffer(@Header("Authorization") String auth, @Path("idm_id") String idmId,
                          @Path("offer_id") String offerId, @Query("countryId") String countryId);

    /**
     * Subscribe and unsubscribe send everything as query parameters, with no request body.
     */
    @POST("user-interaction/subscription")
    Call<String> subscribe(@Header("Authorization") String auth,
                           @Query("countryId") String countryId,
                           @Query("channelId") String channelId,
                           @Query("userId") String userId);

    @DELETE("user-interaction/subscription")
    Call<String> unsubscribe(@Header("Authorization") String auth,
                             @Query("countryId") String countryId,
                             @Query("channelId") String channelId,
                             @Query("userId") String userId);

}
