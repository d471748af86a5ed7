package com.jaldatro.veon.sdk.finance.psp.italy.transaction.model;

import static com.solvarel.common.Preconditions.checkNotNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply to a wallet-redirect single top-up: the transaction id and the page the user approves the
 * payment on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class PayPalTransactionResponse {

    private static final String JSON_TRANSACTION_ID = "transactionId";
    private static final String JSON_REDIRECT_URL = "redirectUrl";

    @JsonProperty(JSON_TRANSACTION_ID)
    private final String mTransactionId;

    @JsonProperty(JSON_REDIRECT_URL)
    private final String mRedirectUrl;

    public PayPalTransactionResponse(@JsonProperty(JSON_TRANSACTION_ID) final String transactionId,
                                     @JsonProperty(JSON_REDIRECT_URL) final String redirectUrl) {
        mTransactionId = checkNotNull(transactionId, JSON_TRANSACTION_ID);
        mRedirectUrl = checkNotNull(redirectUrl, JSON_REDIRECT_URL);
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }
}
