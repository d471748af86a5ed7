package de.evlabex.paymentsdk.api.models.xml;

import java.io.Serializable;

/**
 * The transaction a one-time password is asked for, and how many attempts were made.
 */
public class OtpBundle implements Serializable {

    private String transactionId;
    private String amount;
    private String currency;
    private String otp;
    private int otpAttemptsCount;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public int getOtpAttemptsCount() {
        return otpAttemptsCount;
    }

    public void setOtpAttemptsCount(int otpAttemptsCount) {
        this.otpAttemptsCount = otpAttemptsCount;
    }
}
