package com.jaldatro.ep.wallet.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response class for adding a new credit card.
 */
public class NewCardResponse {
    /**
     * Field for storing new credit card id.
     */
    @SerializedName("creditCardId")
    private String mCreditCardId;

    /**
     * Main constructor.
     * @param creditCardId Credit card id to set.
     */
    public NewCardResponse(final String creditCardId) {
        mCreditCardId = creditCardId;
    }

    /**
     * Null when the response has no "creditCardId".
     */
    public String getCreditCardId() {
        return mCreditCardId;
    }
}
