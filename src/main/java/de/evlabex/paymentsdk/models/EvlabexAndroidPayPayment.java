package de.evlabex.paymentsdk.models;

import de.evlabex.paymentsdk.CardBrand;
import de.evlabex.paymentsdk.EvlabexTransactionType;

import java.math.BigDecimal;

/**
 * A card payment from a device wallet: the card is known by brand and cryptogram only.
 */
public class EvlabexAndroidPayPayment extends EvlabexCardPayment {

    private CardBrand cardBrand;
    private Cryptogram cryptogram;

    public EvlabexAndroidPayPayment(String signature, String requestID, String merchantAccountID,
                                    EvlabexTransactionType transactionType, BigDecimal amount, String currency) {
        super(signature, requestID, merchantAccountID, transactionType, amount, currency);
    }

    public CardBrand getCardBrand() {
        return cardBrand;
    }

    public void setCardBrand(CardBrand cardBrand) {
        this.cardBrand = cardBrand;
    }

    public Cryptogram getCryptogram() {
        return cryptogram;
    }

    public void setCryptogram(Cryptogram cryptogram) {
        this.cryptogram = cryptogram;
    }
}
