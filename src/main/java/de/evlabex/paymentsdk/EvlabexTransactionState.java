package de.evlabex.paymentsdk;

/**
 * The transaction state a notification is sent for.
 */
public enum EvlabexTransactionState {
    SUCCESS("success"),
    FAILED("failed");

    private final String value;

    EvlabexTransactionState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
