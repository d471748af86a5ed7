/*
 * Declares the Retrofit endpoints for a user's identity profile. They create it from a
 * form-encoded state value, delete it, and read or replace its user info. Each call returns an
 * RxJava Observable of the raw Retrofit Response, so callers can check status codes.
 */
package com.jaldatro.veon.sdk.onboarding.account;

import com.solvarel.identity.model.Profile;
import com.jaldatro.veon.sdk.onboarding.response.AccountCreationResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import rx.Observable;

public interface AccountApi {

  /**
   * Only this call also sends the no_token_required header.
   */
  @POST("idm/v02/profiles")
  @FormUrlEncoded
  @Headers({"veon_dynamic_url:createUserProfile", "no_token_required:no_token_required"})
  Observable<Response<AccountCreationResponse>> createAccount(@Field("state") String state);

  @DELETE("idm/v02/profiles")
  @Headers("veon_dynamic_url:deactivateUserProfile")
  Observable<Response<Void>> delete();

  @GET("idm/v02/userinfo")
  @Headers("veon_dynamic_url:retrieveUserInfo")
  Observable<Response<Profile>> get();

  @PUT("idm/v02/userinfo")
  @Headers("veon_dynamic_url:updateUserInfo")
  Observable<Response<Void>> update(@Body Profile profile);
}
