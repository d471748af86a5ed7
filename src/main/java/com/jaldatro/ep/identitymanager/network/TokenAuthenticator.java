/*
 * OkHttp authenticator that answers a rejected response by refreshing the access token and
 * retrying once. It counts the earlier responses chained to the failed one, then synchronously
 * calls the refresh grant with the device id, root token hash and stored refresh token. It stores
 * the new access token and rebuilds the original request with a new Authorization header. It
 * shares the TokenStore with TokenInterceptor: on a 400 it clears both tokens, which makes the
 * interceptor fetch a fresh pair on the next call.
 */
package com.jaldatro.ep.identitymanager.network;

import com.jaldatro.ep.identitymanager.network.log.Logger;
import com.jaldatro.ep.identitymanager.network.store.EnvironmentProvider;
import com.jaldatro.ep.identitymanager.network.store.TokenStore;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Authenticator;
import okhttp3.CertificatePinner;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Call;

/**
 * Receives a HTTP response and returns a request if the client should attempt to authenticate.
 * Returns null if further attempts are futile.
 */
class TokenAuthenticator implements Authenticator {

    private static final int RETRY_COUNT = 2;

    private final TokenStore mTokenStore;
    private final EnvironmentProvider mEnvironmentProvider;
    private final Logger mLogger;
    private CertificatePinner mPinner;
    private SSLSocketFactory mSslSocketFactory;
    private X509TrustManager mTrustManager;

    TokenAuthenticator(EnvironmentProvider environmentProvider, TokenStore tokenStore, Logger logger,
                       CertificatePinner pinner, SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        mTokenStore = tokenStore;
        mEnvironmentProvider = environmentProvider;
        mLogger = logger;
        mPinner = pinner;
        mSslSocketFactory = sslSocketFactory;
        mTrustManager = trustManager;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // The first failure counts 1 and triggers a refresh. If the retried request fails too, its
        // count is 2, and returning null stops OkHttp from retrying again.
        if (responseCount(response) >= RETRY_COUNT) {
            return null; // Give up once the retry limit is reached
        }

        RefreshToken refreshToken = refreshToken();
        // A failed refresh throws before reaching this line, so the store keeps its old tokens
        // unless the 400 branch has cleared them.
        mTokenStore.storeAccessToken(refreshToken.mAccessToken);
        return response.request().newBuilder()
                .header(HeaderConstants.HEADER_ACCESS_TOKEN, appendBearer(mTokenStore.getAccessToken()))
                .build();
    }

    private String appendBearer(String token) {
        return String.format(HeaderConstants.HEADER_ACCESS_TOKEN_BEARER, token);
    }

    /**
     * Walks the priorResponse chain; each link is one earlier attempt of the same call.
     */
    private int responseCount(Response response) {
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }

    private RefreshToken refreshToken() throws IOException {
        RequestService service = ServiceGenerator.createService(RequestService.class,
                mEnvironmentProvider.getEPEnvironment().getBaseUrl(), mLogger, mPinner, mSslSocketFactory, mTrustManager);
        // The root token hash is sent in the client_secret field, and the grant type value is the
        // string refresh_token.
        Call<RefreshToken> refreshTokenCall = service.refreshToken(RequestService.REFRESH_TOKEN, mTokenStore.getDeviceID(),
                mTokenStore.getRootTokenHash(), mTokenStore.getRefreshToken());
        retrofit2.Response<RefreshToken> refreshTokenResponse = refreshTokenCall.execute();//Runs synchronously
        if (!refreshTokenResponse.isSuccessful() || refreshTokenResponse.body() == null) {
            // A 400 means the refresh token is no longer accepted: both tokens are dropped, so the
            // interceptor obtains a new pair on the next request.
            if (refreshTokenResponse.code() == 400) {
                mTokenStore.storeAccessToken(null);
                mTokenStore.storeRefreshToken(null);
            }
            throw new IOException(IdmException.responseErrorToString(refreshTokenResponse.code(), refreshTokenResponse.message()));
        }
        return refreshTokenResponse.body();
    }
}
