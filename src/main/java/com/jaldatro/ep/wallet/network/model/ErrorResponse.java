/*
 * Gson-mapped error body with an optional code and message.
 */
package com.jaldatro.ep.wallet.network.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @Nullable
    @SerializedName("code")
    private ErrorType mCode;

    @Nullable
    @SerializedName("message")
    private String mMessage;

    /**
     * Substitutes GENERAL_ERROR when no code was parsed, so callers never get null from this
     * getter even though the field is nullable.
     */
    public ErrorType getCode() {
        return mCode == null ? ErrorType.GENERAL_ERROR : mCode;
    }

    @Nullable
    public String getMessage() {
        return mMessage;
    }
}
