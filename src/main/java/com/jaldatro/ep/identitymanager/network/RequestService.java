/*
 * Retrofit definition of two form-encoded POSTs to the same token endpoint. One trades a signed
 * JWT assertion for a Token, and the other trades the stored refresh token for a new access token.
 * The constants are the form field names and their fixed values.
 */
package com.jaldatro.ep.identitymanager.network;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * retrofit service
 */
interface RequestService {

    String GRANT_TYPE_AUTH = "authorization_code";
    String GRANT_TYPE_REFRESH = "refresh_token";
    /**
     * This value is already percent-encoded, so the field that carries it sets encoded = true to
     * stop Retrofit from encoding the % signs a second time.
     */
    String CLIENT_ASSERTION_TYPE_VALUE = "urn%3Aietf%3Aparams%3Aoauth%3Aclient-assertion-type%3Ajwt-bearer";

    String GRANT_TYPE = "grant_type";
    String CLIENT_ID = "client_id";
    String CLIENT_ASSERTION_TYPE = "client_assertion_type";
    String CLIENT_ASSERTION = "client_assertion";
    String CLIENT_SECRET = "client_secret";
    String REFRESH_TOKEN = "refresh_token";

    @FormUrlEncoded
    @POST("idm/v01/oauth2/token")
    Call<Token> authenticate(@Field(RequestService.GRANT_TYPE) String authType,
                             @Field(RequestService.CLIENT_ID) String clientId,
                             @Field(value = RequestService.CLIENT_ASSERTION_TYPE, encoded = true) String assertionType,
                             @Field(RequestService.CLIENT_ASSERTION) String assertion);

    @FormUrlEncoded
    @POST("idm/v01/oauth2/token")
    Call<RefreshToken> refreshToken(@Field(RequestService.GRANT_TYPE) String authType,
                                    @Field(RequestService.CLIENT_ID) String clientId,
                                    @Field(RequestService.CLIENT_SECRET) String clientSecret,
                                    @Field(RequestService.REFRESH_TOKEN) String refreshToken);

}
