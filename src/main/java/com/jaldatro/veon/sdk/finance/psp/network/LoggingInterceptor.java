package com.jaldatro.veon.sdk.finance.psp.network;

import java.io.IOException;

import com.jaldatro.common.log.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * Logs timing and body sizes at debug level; body contents are counted, not printed.
 */
public final class LoggingInterceptor implements Interceptor {

    private static final String TAG = LoggingInterceptor.class.getSimpleName();
    /**
     * Converts nanoseconds to milliseconds: 2 500 000 ns / 1e6 = 2.5 ms.
     */
    private static final double MAGIC_NUMBER = 1e6; // 1 000 000 **FOR TIMING ONLY**

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();

        final long t1 = System.nanoTime();
        Logger.debug("Sending request %s on %s%n%s",
                request.url(), chain.connection(), request.headers());
        Logger.debug("Request body: %s", bodyToString(request));

        final Response response = chain.proceed(request);
        final ResponseBody responseBody = response.body();
        // A body can be read only once, so its bytes are read and the response is rebuilt with a
        // copy that later consumers can still read.
        final byte[] bodyBytes = response.body().bytes();
        final ResponseBody clone = ResponseBody.create(responseBody.contentType(), bodyBytes);
        final Response newResponse = response.newBuilder().body(clone).build();
        final long t2 = System.nanoTime();
        Logger.debug("Received response for %s in %.1fms%n%sResponse Code: %s",
                response.request().url(), (t2 - t1) / MAGIC_NUMBER, response.headers(), String.valueOf(response.code()));
        // This is the length of the copy, the bytes as received.
        Logger.debug("Response body: %d bytes", clone.contentLength());

        return newResponse;
    }

    /**
     * Writes the body into a buffer only to count its bytes; returns "No Body." when there is none
     * and "did not work" on an I/O error.
     */
    private String bodyToString(final Request request) {
        try {
            final RequestBody copy = request.newBuilder().build().body();
            if (copy == null) return "No Body.";
            final Buffer buffer = new Buffer();
            copy.writeTo(buffer);
            return buffer.size() + " bytes";
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
