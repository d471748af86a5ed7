/*
 * Retrofit declaration of the identity endpoints under idm/v02: reading, updating and deleting the
 * user profile, reading validation info, and logout. Each call returns an RxJava Observable of the
 * raw Retrofit Response, so HTTP error statuses arrive as values for callers to inspect. Every
 * request also carries a header whose value names its operation.
 */
package com.solvarel.identity;

import com.solvarel.identity.model.OpcoInfo;
import com.solvarel.identity.model.Profile;

import retrofit2.Response;

import rx.Observable;

public abstract interface IdentityApi {
    @retrofit2.http.GET(value="idm/v02/userinfo")
    @retrofit2.http.Headers(value={"veon_dynamic_url:retrieveUserInfo"})
    public abstract Observable<Response<Profile>> get();

    @retrofit2.http.Headers(value={"veon_dynamic_url:updateUserInfo"})
    @retrofit2.http.PUT(value="idm/v02/userinfo")
    public abstract Observable<Response<Void>> update(@retrofit2.http.Body Profile profile);

    @retrofit2.http.GET(value="idm/v02/validation-info")
    @retrofit2.http.Headers(value={"veon_dynamic_url:validateMsisdn"})
    public abstract Observable<Response<OpcoInfo>> getValidationInfo();

    @retrofit2.http.DELETE(value="idm/v02/profiles")
    @retrofit2.http.Headers(value={"veon_dynamic_url:deactivateUserProfile"})
    public abstract Observable<Response<Void>> delete();

    @retrofit2.http.Headers(value={"veon_dynamic_url:logout"})
    @retrofit2.http.POST(value="idm/v02/authenticate/logout")
    public abstract Observable<Response<Void>> logout();
}
