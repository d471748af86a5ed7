package de.evlabex.paymentsdk.models;

import de.evlabex.paymentsdk.EvlabexPaymentType;
import de.evlabex.paymentsdk.EvlabexTransactionType;
import de.evlabex.paymentsdk.api.models.CardBundle;
import de.evlabex.paymentsdk.api.models.json.helpers.CardToken;

import java.math.BigDecimal;

/**
 * A card payment. The card itself is entered in the gateway's card form, which fills the card
 * bundle; the app only reads its masked number, brand and expiry.
 */
public class EvlabexCardPayment extends EvlabexPayment {

    private CardBundle cardBundle;
    private CardToken cardToken;
    private Boolean attempt3d;
    private boolean recurring;
    private SubMerchantInfo subMerchantInfo;

    public EvlabexCardPayment(String signature, String requestID, String merchantAccountID,
                              EvlabexTransactionType transactionType, BigDecimal amount, String currency) {
        super(signature, requestID, merchantAccountID, transactionType, amount, currency);
    }

    @Override
    public EvlabexPaymentType getPaymentType() {
        return EvlabexPaymentType.CARD;
    }

    public CardBundle getCardBundle() {
        return cardBundle;
    }

    public void setCardBundle(CardBundle cardBundle) {
        this.cardBundle = cardBundle;
    }

    public CardToken getCardToken() {
        return cardToken;
    }

    public void setCardToken(CardToken cardToken) {
        this.cardToken = cardToken;
    }

    /**
     * Null leaves the 3-D Secure decision to the gateway.
     */
    public Boolean isAttempt3d() {
        return attempt3d;
    }

    public void setAttempt3d(Boolean attempt3d) {
        this.attempt3d = attempt3d;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    public SubMerchantInfo getSubMerchantInfo() {
        return subMerchantInfo;
    }

    public void setSubMerchantInfo(SubMerchantInfo subMerchantInfo) {
        this.subMerchantInfo = subMerchantInfo;
    }
}
