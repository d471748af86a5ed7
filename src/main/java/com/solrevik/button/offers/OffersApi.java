package com.solrevik.button.offers;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit service with no fixed path.
 */
public interface OffersApi {

    @GET
    Call<Object> getOffers(@Url String url, @Header("Authorization") String authorization, @Query("veonid") String accountId);

}
