/*
 * Gson response body of WalletService.startPayPalRecharge. Fields are filled from JSON, so any key
 * the server omits leaves its field null. EndPayPalRechargeRequest has a correlation id field
 * matching the one read here.
 */
package com.jaldatro.ep.wallet.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Start a PayPal recharge response.
 */
@SuppressWarnings("unused")
public class BeginPayPalRechargeResponse {

    @SerializedName("correlationId")
    private String mCorrelationId;

    /**
     * The approval, return and cancel URLs are kept as raw strings, with no parsing or validation
     * in this class.
     */
    @SerializedName("approvalUrl")
    private String mApprovalUrl;

    @SerializedName("returnUrl")
    private String mReturnUrl;

    @SerializedName("cancelUrl")
    private String mCancelUrl;

    /**
     * @return The payPal correlation id.
     */
    public String getCorrelationId() {
        return mCorrelationId;
    }

    public void setCorrelationId(String correlationId) {
        mCorrelationId = correlationId;
    }

    /**
     * @return String representing the payPal approval url.
     */
    public String getApprovalUrl() {
        return mApprovalUrl;
    }

    public void setApprovalUrl(String approvalUrl) {
        mApprovalUrl = approvalUrl;
    }

    public String getReturnUrl() {
        return mReturnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        mReturnUrl = returnUrl;
    }

    public String getCancelUrl() {
        return mCancelUrl;
    }

    public void setCancelUrl(String cancelUrl) {
        mCancelUrl = cancelUrl;
    }
}
