package de.evlabex.paymentsdk;

public class EvlabexException extends Exception {

    public EvlabexException(String message) {
        super(message);
    }

    public EvlabexException(String message, Throwable cause) {
        super(message, cause);
    }
}
