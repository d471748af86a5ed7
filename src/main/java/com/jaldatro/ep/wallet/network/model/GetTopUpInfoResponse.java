package com.jaldatro.ep.wallet.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response object for top up info data loading.
 */
public class GetTopUpInfoResponse {

    /**
     * Field for categories.
     */
    @SerializedName("categories")
    private List<Category> mCategories;

    /**
     * Field for credit cards.
     */
    @SerializedName("creditCards")
    private List<CreditCard> mCreditCards;

    /**
     * Constructor for setting response data fields.
     * @param categories Categories field.
     * @param creditCards Credit cards field.
     */
    public GetTopUpInfoResponse(final List<Category> categories, final List<CreditCard> creditCards) {
        // Both lists are kept as the same references that were passed in.
        mCategories = categories;
        mCreditCards = creditCards;
    }

    /**
     * Unlike GetCreditCardsResponse, this may return null when "creditCards" is missing from the
     * response.
     */
    public List<CreditCard> getCreditCards() {
        return mCreditCards;
    }

    public List<Category> getCategories() {
        return mCategories;
    }
}
