/*
 * OkHttp interceptor that makes sure a bearer token is present before each request goes out. When
 * the store lacks an access or refresh token, it signs a JWT with the root token hash, exchanges
 * it synchronously at the token endpoint for both tokens, and saves them. It then copies the
 * request with an Authorization header built from the stored access token. Rejected tokens are
 * left to TokenAuthenticator, which uses the same store.
 */
package com.jaldatro.ep.identitymanager.network;

import com.jaldatro.ep.identitymanager.network.log.Logger;
import com.jaldatro.ep.identitymanager.network.store.EnvironmentProvider;
import com.jaldatro.ep.identitymanager.network.store.TokenStore;
import com.jaldatro.ep.identitymanager.network.utils.StringUtils;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jose4j.lang.JoseException;

import retrofit2.Call;

/**
 * OAuth interceptor.
 */
class TokenInterceptor implements Interceptor {

    private final TokenStore mTokenStore;
    private final EnvironmentProvider mEnvironmentProvider;
    private final Logger mLogger;
    private CertificatePinner mPinner;
    private SSLSocketFactory mSslSocketFactory;
    private X509TrustManager mTrustManager;

    TokenInterceptor(EnvironmentProvider environmentProvider, TokenStore tokenStore, Logger logger,
                     CertificatePinner pinner, SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        mTokenStore = tokenStore;
        mEnvironmentProvider = environmentProvider;
        mLogger = logger;
        mPinner = pinner;
        mSslSocketFactory = sslSocketFactory;
        mTrustManager = trustManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // This runs on the calling thread before the request proceeds, so a failed token fetch
        // throws IOException and the original request is never sent.
        if (needToObtainToken()) {
            Token token = obtainToken();
            mTokenStore.storeAccessToken(token.getAccessToken());
            mTokenStore.storeRefreshToken(token.getRefreshToken());
        }

        Request request = chain.request();

        // addHeader appends rather than replaces, so an Authorization header already on the
        // request stays alongside this one.
        request = request.newBuilder()
                .addHeader(HeaderConstants.HEADER_ACCESS_TOKEN, appendBearer(mTokenStore.getAccessToken()))
                .build();

        return chain.proceed(request);
    }

    private String appendBearer(String token) {
        return String.format(HeaderConstants.HEADER_ACCESS_TOKEN_BEARER, token);
    }

    private Token obtainToken() throws IOException {
        String jwtToken;
        try {
            jwtToken = JWTManager.createJWT(mTokenStore.getDeviceID(), mTokenStore.getRootTokenHash());
        } catch (JoseException e) {
            // A signing failure is reported as an IOException so it can leave intercept, whose
            // signature allows only IOException.
            throw new IOException(IdmException.JWT_EXCEPTION);
        }

        RequestService service = ServiceGenerator.createService(RequestService.class,
                mEnvironmentProvider.getEPEnvironment().getBaseUrl(), mLogger, mPinner, mSslSocketFactory, mTrustManager);
        Call<Token> tokenCall = service.authenticate(RequestService.GRANT_TYPE_AUTH, mTokenStore.getDeviceID(),
                RequestService.CLIENT_ASSERTION_TYPE_VALUE, jwtToken);

        retrofit2.Response<Token> tokenResponse = tokenCall.execute();//Runs synchronously
        if (!tokenResponse.isSuccessful() || tokenResponse.body() == null) {
            throw new IOException(IdmException.responseErrorToString(tokenResponse.code(), tokenResponse.message()));
        }
        return tokenResponse.body();
    }

    private boolean needToObtainToken() {
        // If either token is empty according to StringUtils.isEmpty, a full fetch runs and
        // replaces both tokens.
        return StringUtils.isEmpty(mTokenStore.getAccessToken()) ||
                StringUtils.isEmpty(mTokenStore.getRefreshToken());
    }
}
