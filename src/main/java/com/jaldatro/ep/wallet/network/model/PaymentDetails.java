package com.jaldatro.ep.wallet.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Class containing payment details for in Payment object.
 * It should contain one field equal to not null, either mCreditCard, either mCreditCardId.
 * If mCreditCardId field is not null then it should contain Credit Card Pin in mCreditCardPin field.
 */
public class PaymentDetails {

    /**
     * By the class rule, exactly one of creditCard and creditCardId is set, and a pin goes with an
     * id. The setters do not enforce this, so callers must.
     */
    @SerializedName("creditCard")
    private CreditCardRequest mCreditCard;

    @SerializedName("creditCardId")
    private String mCreditCardId;

    @SerializedName("creditCardPin")
    private String mCreditCardPin;

    /**
     * Default constructor.
     */
    public PaymentDetails() {
        // This class fields set through setter methods.
    }

    public void setCreditCard(final CreditCardRequest creditCard) {
        mCreditCard = creditCard;
    }

    public void setCreditCardId(final String creditCardId) {
        mCreditCardId = creditCardId;
    }

    public void setCreditCardPin(final String creditCardPin) {
        mCreditCardPin = creditCardPin;
    }

    public CreditCardRequest getCreditCard() {
        return mCreditCard;
    }

    public String getCreditCardId() {
        return mCreditCardId;
    }

    public String getCreditCardPin() {
        return mCreditCardPin;
    }
}
