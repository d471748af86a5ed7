package de.evlabex.paymentsdk;

public enum EvlabexPeriodicType {
    INSTALLMENT("installment"),
    RECURRING("recurring");

    private final String value;

    EvlabexPeriodicType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
