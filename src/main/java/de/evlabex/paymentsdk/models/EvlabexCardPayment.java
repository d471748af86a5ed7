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
    private boolean attempt3d;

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

    public boolean isAttempt3d() {
        return attempt3d;
    }

    public void setAttempt3d(boolean attempt3d) {
        this.attempt3d = attempt3d;
    }
}
