/*
 * Exception whose message is String.format of a template below plus arguments. It logs itself when
 * built, as an error, or as debug with a cause.
 */
package com.jaldatro.common.store;

import com.jaldatro.common.logging.Logger;

public class DataStoreException extends Exception {

    static final String STORAGE_FAILED = "Storage failed";

    static final String FAILED_TO_CONVERT_TO_STRING = "Error while converting object to string";
    static final String FAILED_TO_CONVERT_TO_OBJECT = "Error while converting string to object";

    /**
     * These need one argument: FAILED_TO_STORE with "token" gives "Error while storing key token".
     */
    static final String FAILED_TO_STORE = "Error while storing key %s";
    static final String FAILED_TO_RETRIEVE = "Error while retrieve key %s";
    static final String FAILED_TO_CLEAR = "Error while clearing key %s";
    static final String FAILED_TO_DELETE_KEYSTORE = "Failed to delete keystore %s";

    static final String KEY_NOT_FOUND = "Alias %s not found";

    /**
     * Logger gets the raw template and arguments, not the formatted text.
     */
    DataStoreException(String message, Object... args) {
        super(String.format(message, args));
        Logger.e(message, args);
    }

    public DataStoreException(Throwable throwable, String message, Object... args) {
        super(String.format(message, args), throwable);
        Logger.d(throwable, message, args);
    }
}
