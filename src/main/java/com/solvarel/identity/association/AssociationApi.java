/*
 * Retrofit declarations for the three association calls: start, read status and remove. Each
 * returns an Observable of the raw Retrofit Response, so callers see the HTTP status as well as
 * the body. A veon_dynamic_url header carries a key for each endpoint.
 */
package com.solvarel.identity.association;

import com.solvarel.identity.model.AuthenticationUris;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;

import rx.Observable;

public interface AssociationApi {

    /**
     * Initiates the number association process.
     */
    @Headers("veon_dynamic_url:associate")
    @PUT("idm/v02/associate")
    Observable<Response<AuthenticationUris>> associate();

    /**
     * Gets the status of the association.
     */
    @GET("idm/v02/associate/status")
    @Headers("veon_dynamic_url:associationStatus")
    Observable<Response<Object>> getAssociationStatus();

    /**
     * Removal has no body, so the response is typed Void and only its HTTP status carries meaning.
     */
    @DELETE("idm/v02/associate/remove")
    @Headers("veon_dynamic_url:removeAssociation")
    Observable<Response<Void>> removeAssociation();
}
