/*
 * Supplies an OkHttp interceptor that passes each request through unchanged and returns the
 * chain's response.
 */
package com.solvarel.network.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Interceptor module for the dagger.
 */

public class InterceptorModule {

    public InterceptorModule() {}

    Interceptor provideInterceptor() {
        return chain -> {
            Request request = chain.request();
            return chain.proceed(request);
        };
    }

}
