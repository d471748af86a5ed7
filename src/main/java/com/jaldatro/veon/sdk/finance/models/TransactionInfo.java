package com.jaldatro.veon.sdk.finance.models;

public class TransactionInfo {

    private final String mUserId;
    private final String mUserToken;

    /**
     * This objects contains the transaction info of the user.
     * @param userId - Requesting user for this transaction.
     * @param userToken - Requesting user's token for this transaction.
     */
    public TransactionInfo(String userId, String userToken) {
        // Neither value is checked, so either may be null, unlike the other models here, which
        // check their required fields.
        this.mUserId = userId;
        this.mUserToken = userToken;
    }

    /**
     * Get the requesting user id for the transaction
     *
     * @return user id
     */
    public String getUserId() {
        return mUserId;
    }

    /**
     * Get the requesting user token for the transaction
     *
     * @return user token
     */
    public String getUserToken() {
        return mUserToken;
    }
}
