/*
 * Request body for adding a card, which Jackson serializes as a JSON object with a nested card
 * object, the timestamp taken from the payment-mean notice, and an msisdn field. Card checks and
 * shapes the card fields, the timestamp must be non-blank, and msisdn is always the constant
 * MSISDN_PLACEHOLDER.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

public final class AddCreditCardRequest {

    private static final int HASH_MULTIPLIER = 31;

    private static final String JSON_CARD = "card";
    private static final String JSON_TIMESTAMP = "timestamp";
    private static final String JSON_MSISDN = "msisdn";

    private static final String MSISDN_PLACEHOLDER = "MSISDN_PLACEHOLDER";

    @JsonProperty(JSON_CARD)
    private final Card mCard;

    @JsonProperty(JSON_TIMESTAMP)
    private final String mTimestamp;

    @JsonProperty(JSON_MSISDN)
    private final String mMsisdn;

    @JsonCreator
    public AddCreditCardRequest(final String cardNumber,
                                final String month,
                                final String year,
                                final String securityCode,
                                final String timestamp) {
        // Card runs its own blank checks, so a blank number, month, year or security code throws
        // before the timestamp is checked.
        mCard = new Card(cardNumber, month, year, securityCode);
        mTimestamp = Preconditions.checkNotBlank(timestamp, "timestamp");
        mMsisdn = MSISDN_PLACEHOLDER;
    }

    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            if (!(o instanceof AddCreditCardRequest)) {
                return false;
            } else {
                final AddCreditCardRequest that = (AddCreditCardRequest)o;
                // Compares card, timestamp and msisdn with null-safe checks, which are the same
                // three fields that hashCode folds together.
                return (this.mCard != null ? this.mCard.equals(that.mCard) : that.mCard == null) &&
                        (this.mTimestamp != null ? this.mTimestamp.equals(that.mTimestamp) :
                                that.mTimestamp == null) &&
                        (this.mMsisdn != null ? this.mMsisdn.equals(that.mMsisdn) : that.mMsisdn == null);
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field's hash, using 0 for
        // null; for example, card hash 1, timestamp hash 2 and msisdn hash 3 give (1*31+2)*31+3 =
        // 1026.
        int result = this.mCard != null ? this.mCard.hashCode() : 0;
        result = HASH_MULTIPLIER * result + (this.mTimestamp != null ? this.mTimestamp.hashCode() : 0);
        result = HASH_MULTIPLIER * result + (this.mMsisdn != null ? this.mMsisdn.hashCode() : 0);
        return result;
    }
}
