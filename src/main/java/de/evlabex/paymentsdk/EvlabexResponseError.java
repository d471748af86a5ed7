package de.evlabex.paymentsdk;

import java.io.Serializable;

/**
 * An error code (negative for errors found on the device) and its message.
 */
public class EvlabexResponseError implements Serializable {

    private final int errorCode;
    private final String errorMessage;

    public EvlabexResponseError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
