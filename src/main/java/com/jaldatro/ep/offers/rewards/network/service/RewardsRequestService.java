/*
 * Retrofit interface for the rewards endpoints, each returning an RxJava Observable. Paths are
 * relative, so the base URL comes from whoever builds the Retrofit instance. getMessage puts
 * eventName into the path, and postEvent and postPrivacy send an Event as the request body.
 */
package com.jaldatro.ep.offers.rewards.network.service;

import com.jaldatro.ep.offers.rewards.model.Event;
import com.jaldatro.ep.offers.rewards.model.EventResponse;
import com.jaldatro.ep.offers.rewards.model.Message;
import com.jaldatro.ep.offers.rewards.model.PrivacyResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Service for rewards management
 */
public interface RewardsRequestService {

    @GET("rewards/v01/message/{eventName}")
    Observable<Message> getMessage(@Path("eventName") String eventName);

    @GET("rewards/v01/privacy")
    Observable<PrivacyResponse> getPrivacy();

    @POST("rewards/v01/event")
    Observable<EventResponse> postEvent(@Body Event event);

    @POST("rewards/v01/privacy")
    Observable<Void> postPrivacy(@Body Event event);

    /**
     * Wrapping Void in Response lets the caller read the HTTP status and headers, since there is
     * no body to parse.
     */
    @POST("rewards/v01/event/mnp")
    Observable<Response<Void>> postMnp();
}
