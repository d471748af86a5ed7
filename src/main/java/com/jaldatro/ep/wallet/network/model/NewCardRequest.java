package com.jaldatro.ep.wallet.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Class representing object passed in request data field for adding
 * a new credit card.
 */
public class NewCardRequest {

    /**
     * Serialized as the single "card" key around the credit card request.
     */
    @SerializedName("card")
    private CreditCardRequest mCard;

    /**
     * Constructor for class.
     * @param card Credit card request to set.
     */
    public NewCardRequest(final CreditCardRequest card) {
        mCard = card;
    }

    /**
     * Getter for mCard field.
     * @return mCard value.
     */
    public CreditCardRequest getCard() {
        return mCard;
    }

    /**
     * Setter for mCard field.
     * @param card Value to set to field.
     */
    public void setCard(final CreditCardRequest card) {
        mCard = card;
    }

    @Override
    public boolean equals(final Object object) {
        boolean result = true;
        if (this != object) {
            if (object == null || getClass() != object.getClass()) {
                result = false;
            } else {
                NewCardRequest that = (NewCardRequest) object;

                // Equality delegates to CreditCardRequest.equals. Two null cards are equal.
                if (mCard != null) {
                    result = mCard.equals(that.mCard);
                } else {
                    if (that.mCard != null) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // A null card hashes to 0, which is consistent with equals.
        return mCard != null ? mCard.hashCode() : 0;
    }

}
