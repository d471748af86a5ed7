/*
 * Payment card entered by the user, labelled with a masked form of its number and always typed
 * PAYMENT_CARD.
 */
package com.jaldatro.veon.sdk.finance.psp.model;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.finance.psp.utils.CreditCardTailFormatter;

public final class CreditCard extends PaymentOption {

    private static final int LAST_FOUR_DIGITS = 4;
    private final String mCardNumber;
    private final String mMonth;
    private final String mYear;

    private final String mCardType;
    private final String mSecurityCode;

    public CreditCard(String cardNumber,
                      String month,
                      String year,
                      String securityCode,
                      String cardType) {
        // The label comes from CreditCardTailFormatter with a digit count of 4. This call runs
        // before the null checks below because super must come first, so a null number reaches the
        // formatter first.
        super(CreditCardTailFormatter.getMaskedCreditCardNumber(cardNumber, LAST_FOUR_DIGITS));
        this.mCardNumber = Preconditions.checkNotNull(cardNumber, "cardNumber");
        this.mMonth = Preconditions.checkNotNull(month, "month");
        this.mYear = Preconditions.checkNotNull(year, "year");
        this.mSecurityCode = Preconditions.checkNotNull(securityCode, "securityCode");
        // Unlike the other fields, the card type may be null.
        this.mCardType = cardType;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public String getSecurityCode() {
        return mSecurityCode;
    }

    public String getCardType() {
        return mCardType;
    }

    @Override
    public PaymentOptionType getType() {
        return PaymentOptionType.PAYMENT_CARD;
    }

    public String getMonth() {
        return mMonth;
    }

    public String getYear() {
        return mYear;
    }
}
