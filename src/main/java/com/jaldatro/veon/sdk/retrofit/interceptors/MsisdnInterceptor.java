/*
 * OkHttp interceptor that swaps the literal token MSISDN_PLACEHOLDER in an outgoing request body
 * for the MSISDN of the current identity from the injected IdentityRepository. intercept reads the
 * body as UTF-8 text. It builds a copy of the request with a rewritten body only when the token is
 * present; otherwise the request goes on unchanged. On the rewrite path the body is serialised
 * twice, once for the check and once for the replacement.
 */
package com.jaldatro.veon.sdk.retrofit.interceptors;

import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.identity.IdentityRepository;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Replaces the MSISDN placeholder in request bodies with the number of the current identity.
 */
public final class MsisdnInterceptor implements Interceptor {

    /**
     * Read on every rewrite, so a change of identity takes effect from the next request onward.
     */
    private final IdentityRepository tokenStore;

    public MsisdnInterceptor(IdentityRepository tokenStore) {
        this.tokenStore = Preconditions.checkNotBlank(tokenStore, "TokenStore");
    }

    private static String readBody(RequestBody body) {
        String originalBodyContent = null;

        try {
            // A request without a body, such as a GET, reads as empty text, so it can never match
            // the token.
            if (body == null) {
                originalBodyContent = "";
            } else {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);

                originalBodyContent = buffer.readUtf8();
            }
        } catch (IOException ex) {
            originalBodyContent = "did not work";
        }

        return originalBodyContent;
    }

    private static boolean containsPlaceholder(Request request) {
        return readBody(request.body()).contains("MSISDN_PLACEHOLDER");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        
        Request newRequest;
        if (containsPlaceholder(originalRequest)) {
            newRequest = replacePlaceholder(originalRequest);
        } else {
            newRequest = originalRequest;
        }
        
        return chain.proceed(newRequest);
    }

    private Request replacePlaceholder(Request originalRequest) {
        String replacedContent;
        CharSequence msisdn = tokenStore.getIdentity().getMsisdn();
        String originalBodyContent = readBody(originalRequest.body());

        // With no MSISDN the token is left in the text as it is, but the body is still rebuilt
        // below.
        if (Strings.isEmpty(msisdn)) {
            replacedContent = originalBodyContent;
        } else {
            // Every occurrence is replaced. For example, {"a":"MSISDN_PLACEHOLDER"} with MSISDN
            // 0123456789 becomes {"a":"0123456789"}.
            replacedContent = originalBodyContent.replace("MSISDN_PLACEHOLDER", msisdn);
        }

        // The new body is always typed application/json, whatever content type the original body
        // had.
        RequestBody replacedBody = RequestBody.create(MediaType.parse("application/json"), replacedContent);

        // The method, URL and headers come from the original request; only the body is swapped.
        return originalRequest.newBuilder().method(originalRequest.method(), replacedBody).build();
    }
}
