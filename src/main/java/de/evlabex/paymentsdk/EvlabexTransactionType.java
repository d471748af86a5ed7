package de.evlabex.paymentsdk;

public enum EvlabexTransactionType {
    AUTHORIZATION("authorization"),
    PURCHASE("purchase"),
    AUTHORIZATION_ONLY("authorization-only"),
    TOKENIZE("tokenize"),
    DEBIT("debit"),
    PENDING_DEBIT("pending-debit");

    private final String value;

    EvlabexTransactionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
