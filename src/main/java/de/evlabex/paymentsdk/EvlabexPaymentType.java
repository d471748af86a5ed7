package de.evlabex.paymentsdk;

public enum EvlabexPaymentType {
    CARD("creditcard"),
    PBBA("zapp"),
    PAYPAL("paypal"),
    ALIPAY("alipay-xborder"),
    SEPA("sepadirectdebit");

    private final String value;

    EvlabexPaymentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
