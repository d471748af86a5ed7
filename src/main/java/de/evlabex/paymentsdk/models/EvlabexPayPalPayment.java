package de.evlabex.paymentsdk.models;

import de.evlabex.paymentsdk.EvlabexPaymentType;
import de.evlabex.paymentsdk.EvlabexTransactionType;

import java.math.BigDecimal;

/**
 * A payment the gateway completes on its own page (PAYPAL).
 */
public class EvlabexPayPalPayment extends EvlabexPayment {

    private Periodic periodic;
    private String riskReferenceId;

    public Periodic getPeriodic() {
        return periodic;
    }

    public void setPeriodic(Periodic periodic) {
        this.periodic = periodic;
    }

    public String getRiskReferenceId() {
        return riskReferenceId;
    }

    public void setRiskReferenceId(String riskReferenceId) {
        this.riskReferenceId = riskReferenceId;
    }

    public EvlabexPayPalPayment(String signature, String requestID, String merchantAccountID,
            EvlabexTransactionType transactionType, BigDecimal amount, String currency) {
        super(signature, requestID, merchantAccountID, transactionType, amount, currency);
    }

    @Override
    public EvlabexPaymentType getPaymentType() {
        return EvlabexPaymentType.PAYPAL;
    }
}
