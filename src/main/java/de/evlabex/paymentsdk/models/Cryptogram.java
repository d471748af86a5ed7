package de.evlabex.paymentsdk.models;

import java.io.Serializable;

/**
 * A device-wallet card payment's cryptogram.
 */
public class Cryptogram implements Serializable {

    private final String cryptogramType;
    private final String cryptogramValue;

    public Cryptogram(String cryptogramType, String cryptogramValue) {
        this.cryptogramType = cryptogramType;
        this.cryptogramValue = cryptogramValue;
    }

    public String getCryptogramType() {
        return cryptogramType;
    }

    public String getCryptogramValue() {
        return cryptogramValue;
    }
}
