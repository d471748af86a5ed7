/*
 * Unchecked error carrying a status code and message; getMessage joins them, so code 404 with "Not
 * Found" gives "404 Not Found".
 */
package com.solvarel.mgm;

class ApiException extends RuntimeException {

    private final int mCode;
    private final String mMessage;

    ApiException(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return String.format("%d %s", mCode, mMessage);
    }
}
