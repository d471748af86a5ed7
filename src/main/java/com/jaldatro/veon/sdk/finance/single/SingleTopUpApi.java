package com.jaldatro.veon.sdk.finance.single;

import com.jaldatro.veon.sdk.finance.models.TopUpInfo;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;

import rx.Observable;

/**
 * Describes an interface that is used to load single top up information.
 */
public interface SingleTopUpApi {

    /**
     * Is used to get top up info.
     *
     * @return {@link Observable} that will emit {@link TopUpInfo}.
     */
    @GET("wallet/v02/topup/restrictions")
    @Headers("veon_dynamic_url:singleTopUpInfo")
    Observable<Response<TopUpInfo>> getTopUpInfo();

}
