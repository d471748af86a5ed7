package de.evlabex.paymentsdk;

/**
 * Thrown when the SDK is used wrongly (no listener, no payment, form not ready); the code says
 * which.
 */
public class EvlabexException extends RuntimeException {

    private final int errorCode;

    public EvlabexException() {
        this(0, null);
    }

    public EvlabexException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
