package de.evlabex.paymentsdk.models;

import de.evlabex.paymentsdk.EvlabexTransactionState;

import java.io.Serializable;

/**
 * A url the gateway calls when the transaction reaches the given state.
 */
public class Notification implements Serializable {

    private EvlabexTransactionState transactionState;
    private String url;

    public EvlabexTransactionState getTransactionState() {
        return transactionState;
    }

    public void setTransactionState(EvlabexTransactionState transactionState) {
        this.transactionState = transactionState;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
