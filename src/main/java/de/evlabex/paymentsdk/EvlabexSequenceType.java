package de.evlabex.paymentsdk;

/**
 * Which payment of a recurring series this is.
 */
public enum EvlabexSequenceType {
    FIRST("first"),
    RECURRING("recurring"),
    FINAL("final");

    private final String value;

    EvlabexSequenceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
