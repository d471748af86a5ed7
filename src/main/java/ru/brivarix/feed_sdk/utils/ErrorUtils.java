package ru.brivarix.feed_sdk.utils;

import java.io.IOException;

import retrofit2.HttpException;
import ru.brivarix.feed_sdk.data.network.NetworkConnectionException;

/**
 * Tells apart the errors of a feed request: no connection, an answer of the server's own (an HTTP
 * error status), and among those a server failure (5xx).
 */
public final class ErrorUtils {

    private ErrorUtils() {
    }

    public static boolean isNetworkError(Throwable e) {
        return e instanceof NetworkConnectionException || e instanceof IOException;
    }

    public static boolean isApiError(Throwable e) {
        return e instanceof HttpException;
    }

    public static boolean isServerError(Throwable e) {
        return e instanceof HttpException && ((HttpException) e).code() >= 500;
    }
}
