/*
 * Holds the code and message from a parsed API error body. Each is passed through
 * Preconditions.checkNotBlank when constructed.
 */
package com.jaldatro.common.rx.loaders.stateful.error;

import com.jaldatro.common.checks.Preconditions;

public class ApiErrorBody {
    private final String code;
    private final String message;

    public ApiErrorBody(String code, String message) {
        this.code = (String) Preconditions.checkNotBlank((Object) code, "code");
        this.message = (String) Preconditions.checkNotBlank((Object) message, "message");
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
