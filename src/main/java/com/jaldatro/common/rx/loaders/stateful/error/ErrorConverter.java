/*
 * Turns a response that ResponseStateTransformer found unsuccessful into a VeonApiException.
 */
package com.jaldatro.common.rx.loaders.stateful.error;

import retrofit2.Response;

public interface ErrorConverter {
    VeonApiException convert(Response response);
}
