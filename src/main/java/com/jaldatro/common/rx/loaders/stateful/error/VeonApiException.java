/*
 * Checked exception carrying an API error's VeonApiErrorCode, HTTP status and message.
 * RetrofitErrorConverter builds it and Failure carries it.
 */
package com.jaldatro.common.rx.loaders.stateful.error;

import com.jaldatro.common.checks.Preconditions;

public final class VeonApiException extends Exception {
    private final VeonApiErrorCode mErrorCode;
    private final int mHttpCode;
    private final String mMessage;


    /**
     * The implicit super() gives Exception no message or cause. getMessage is overridden to return
     * mMessage instead.
     */
    public VeonApiException(VeonApiErrorCode errorCode, int httpCode, String message) {
        mErrorCode = Preconditions.checkNotBlank(errorCode, "errorCode");
        mHttpCode = httpCode;
        mMessage = (String) Preconditions.checkNotBlank((Object) message, "message");
    }

    public VeonApiErrorCode getErrorCode() {
        return mErrorCode;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }
}
