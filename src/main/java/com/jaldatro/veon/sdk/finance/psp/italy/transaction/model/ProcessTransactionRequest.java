/*
 * Immutable payload asking for a card payment that recharges a number, built directly or by
 * Jackson through the annotated constructor, and written out from the annotated fields. Card,
 * currency, correlation id, number to recharge and timestamp pass through checkNotBlank; IP
 * address, amount and amount id are stored unchecked and may be null. No constructor parameter
 * feeds the "msisdn" field; the constructor always sets it to a fixed constant. Equality covers
 * all ten fields, and hashCode folds the same ten so that equal requests hash alike.
 */
package com.jaldatro.veon.sdk.finance.psp.italy.transaction.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.model.Card;

import java.math.BigDecimal;

import static com.solvarel.common.Preconditions.checkNotBlank;

public class ProcessTransactionRequest {

    /**
     * Written as the "msisdn" value; the constructor assigns it to every instance, so callers
     * cannot pass their own value through it.
     */
    private static final String MSISDN_PLACEHOLDER = "MSISDN_PLACEHOLDER";

    private static final int PRIME_NUMBER = 31;
    private static final String JSON_CARD = "card";
    private static final String JSON_IP = "ipAddress";
    private static final String JSON_AMOUNT_ID = "amountId";
    private static final String JSON_CURRENCY = "currency";
    /**
     * The JSON key is "clientCorrelator", while the Java side calls it correlationId, which is
     * also the name handed to checkNotBlank.
     */
    private static final String JSON_CORRELATION_ID = "clientCorrelator";
    private static final String JSON_MSISDN_TO_RECHARGE = "msisdnToRecharge";
    private static final String JSON_TIMESTAMP = "timestamp";
    private static final String JSON_MSISDN = "msisdn";
    private static final String JSON_SAVE_CARD = "saveCard";
    private static final String JSON_AMOUNT = "amount";

    @JsonProperty(JSON_CARD)
    private final Card mCard;
    @JsonProperty(JSON_IP)
    private final String mIpAddress;
    @JsonProperty(JSON_CURRENCY)
    private final String mCurrency;
    @JsonProperty(JSON_CORRELATION_ID)
    private final String mCorrelationId;
    /**
     * Serialized under "msisdnToRecharge" although the field and getter say "ToCharge"; renaming
     * the constant changes the key on the wire.
     */
    @JsonProperty(JSON_MSISDN_TO_RECHARGE)
    private final String mMsisdnToCharge;
    @JsonProperty(JSON_TIMESTAMP)
    private final String mTimestamp;
    @JsonProperty(JSON_MSISDN)
    private final String mMsisdn;
    /**
     * saveCard is a primitive, so when the JSON omits it Jackson by default passes false rather
     * than null.
     */
    @JsonProperty(JSON_SAVE_CARD)
    private final boolean mSaveCard;
    @JsonProperty(JSON_AMOUNT)
    private final BigDecimal mAmount;
    @JsonProperty(JSON_AMOUNT_ID)
    private final String mAmountId;

    @JsonCreator
    public ProcessTransactionRequest(@JsonProperty(JSON_CARD) final Card card,
                                     @JsonProperty(JSON_IP) final String ipAddress,
                                     @JsonProperty(JSON_CURRENCY) final String currency,
                                     @JsonProperty(JSON_CORRELATION_ID) final String correlationId,
                                     @JsonProperty(JSON_MSISDN_TO_RECHARGE) final String msisdnToCharge,
                                     @JsonProperty(JSON_TIMESTAMP) final String timestamp,
                                     @JsonProperty(JSON_SAVE_CARD) final boolean saveCard,
                                     @JsonProperty(JSON_AMOUNT) final BigDecimal amount,
                                     @JsonProperty(JSON_AMOUNT_ID) final String amountId) {

        // checkNotBlank is applied here to a Card rather than a string; its result is what gets
        // stored.
        mCard = checkNotBlank(card, JSON_CARD);
        mIpAddress = ipAddress;
        mCurrency = checkNotBlank(currency, JSON_CURRENCY);
        mCorrelationId = checkNotBlank(correlationId, "correlationId");
        // Set from the constant whatever the arguments are, so getMsisdn returns the same text for
        // every instance built through this constructor.
        mMsisdn = MSISDN_PLACEHOLDER;
        mMsisdnToCharge = checkNotBlank(msisdnToCharge, "msisdnToCharge");
        mTimestamp = checkNotBlank(timestamp, JSON_TIMESTAMP);
        mSaveCard = saveCard;
        // Amount is stored unchecked; BigDecimal equality also compares scale, so requests for
        // 10.0 and 10.00 are unequal in equals below.
        mAmount = amount;
        mAmountId = amountId;
    }

    public Card getCard() {
        return mCard;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getCorrelationId() {
        return mCorrelationId;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public String getMsisdnToCharge() {
        return mMsisdnToCharge;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public boolean isSaveCard() {
        return mSaveCard;
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public String getAmountId() {
        return mAmountId;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) return true;
        if (!(object instanceof ProcessTransactionRequest)) return false;
        final ProcessTransactionRequest that = (ProcessTransactionRequest) object;
        // The primitive flag is compared first; each reference field then uses the null-safe
        // pattern, which holds when both sides are null or when equals returns true.
        return mSaveCard == that.mSaveCard &&
                !(mAmountId != null ? !mAmountId.equals(that.mAmountId) : that.mAmountId != null) &&
                !(mCard != null ? !mCard.equals(that.mCard) : that.mCard != null) &&
                !(mIpAddress != null ? !mIpAddress.equals(that.mIpAddress) : that.mIpAddress != null) &&
                !(mCurrency != null ? !mCurrency.equals(that.mCurrency) : that.mCurrency != null) &&
                !(mCorrelationId != null ? !mCorrelationId.equals(that.mCorrelationId) : that.mCorrelationId != null) &&
                !(mMsisdn != null ? !mMsisdn.equals(that.mMsisdn) : that.mMsisdn != null) &&
                !(mMsisdnToCharge != null ? !mMsisdnToCharge.equals(that.mMsisdnToCharge) :
                        that.mMsisdnToCharge != null) &&
                !(mTimestamp != null ? !mTimestamp.equals(that.mTimestamp) : that.mTimestamp != null) &&
                !(mAmount != null ? !mAmount.equals(that.mAmount) : that.mAmount != null);
    }

    @Override
    public int hashCode() {
        int result = mCard != null ? mCard.hashCode() : 0;
        result = PRIME_NUMBER * result + (mIpAddress != null ? mIpAddress.hashCode() : 0);
        result = PRIME_NUMBER * result + (mCurrency != null ? mCurrency.hashCode() : 0);
        result = PRIME_NUMBER * result + (mCorrelationId != null ? mCorrelationId.hashCode() : 0);
        result = PRIME_NUMBER * result + (mMsisdn != null ? mMsisdn.hashCode() : 0);
        result = PRIME_NUMBER * result + (mMsisdnToCharge != null ? mMsisdnToCharge.hashCode() : 0);
        result = PRIME_NUMBER * result + (mTimestamp != null ? mTimestamp.hashCode() : 0);
        // The flag adds 1 or 0, and two more steps of multiplying by 31 follow it, so requests
        // differing only in saveCard have hashes 31*31 = 961 apart.
        result = PRIME_NUMBER * result + (mSaveCard ? 1 : 0);
        result = PRIME_NUMBER * result + (mAmount != null ? mAmount.hashCode() : 0);
        result = PRIME_NUMBER * result + (mAmountId != null ? mAmountId.hashCode() : 0);
        return result;
    }

}
