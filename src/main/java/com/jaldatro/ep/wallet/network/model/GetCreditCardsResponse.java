package com.jaldatro.ep.wallet.network.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * Class representing the response on send get credit cards request.
 */
public class GetCreditCardsResponse {
    /**
     * Field for storing list of credit cards.
     */
    @SerializedName("cards")
    private List<CreditCard> mCreditCards;

    /**
     * Constructor with fields specified.
     * @param creditCards field mCreditCards to set.
     */
    public GetCreditCardsResponse(final List<CreditCard> creditCards) {
        mCreditCards = creditCards;
    }

    /**
     * Getter method for mCreditCards field.
     * @return List with CreditCard objects.
     */
    @NonNull
    public List<CreditCard> getCreditCards() {

        // This never returns null. Gson leaves the field null when "cards" is absent, and the
        // fallback empty list cannot be modified.
        return mCreditCards == null ?  Collections.<CreditCard>emptyList() : mCreditCards;
    }

    @Override
    public boolean equals(final Object object) {
        boolean result = true;
        if (this != object) {
            if (object == null || getClass() != object.getClass()) {
                result = false;
            } else {
                GetCreditCardsResponse that = (GetCreditCardsResponse) object;

                if (mCreditCards != null) {
                    // equals compares the raw field. A null list and an empty list are therefore
                    // unequal, even though getCreditCards returns an empty list for both.
                    result = mCreditCards.equals(that.mCreditCards);
                } else {
                    if (that.mCreditCards != null) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0, which matches equals treating two null lists as equal.
        return mCreditCards != null ? mCreditCards.hashCode() : 0;
    }
}
