/*
 * Immutable value for a payment-status reply, which Jackson builds through the annotated
 * constructor from a JSON object with the keys Id, Status, Amount, Details, Tail, Ctn and Enc. One
 * set of key constants annotates both the fields and the constructor parameters, so reading and
 * writing use the same names. Every value passes Preconditions.checkNotBlank when the object is
 * built, and the getters only return the stored values.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.transaction.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

import java.math.BigDecimal;

public final class GetPaymentStatusResponse {
    private static final String JSON_CARD_ID = "Id";

    private static final String JSON_STATUS = "Status";

    private static final String JSON_AMOUNT = "Amount";

    private static final String JSON_DETAIL = "Details";

    private static final String JSON_TAIL = "Tail";

    private static final String JSON_MSISDN = "Ctn";

    private static final String JSON_ENC = "Enc";

    @JsonProperty(JSON_CARD_ID)
    private final String mId;

    @JsonProperty(JSON_STATUS)
    private final String mStatus;

    @JsonProperty(JSON_AMOUNT)
    private final BigDecimal mAmount;

    @JsonProperty(JSON_DETAIL)
    private final String mDetail;

    @JsonProperty(JSON_TAIL)
    private final String mTail;

    @JsonProperty(JSON_MSISDN)
    private final String mMsisdn;

    @JsonProperty(JSON_ENC)
    private final String mEnc;

    /**
     * Jackson binds arguments by key name, so their order in the JSON does not matter. Java
     * callers, though, must pass them in this order: tail comes before detail and amount sits
     * fifth, which differs from the field order.
     */
    @JsonCreator
    public GetPaymentStatusResponse(@JsonProperty(JSON_CARD_ID) final String id,
                                    @JsonProperty(JSON_STATUS) final String status,
                                    @JsonProperty(JSON_TAIL) final String tail,
                                    @JsonProperty(JSON_DETAIL) final String detail,
                                    @JsonProperty(JSON_AMOUNT) final BigDecimal amount,
                                    @JsonProperty(JSON_MSISDN) final String msisdn,
                                    @JsonProperty(JSON_ENC) final String enc) {
        // Each value is checked with its parameter name as the label. The String values go through
        // the Object overload and are cast back, while amount uses the typed call and needs no
        // cast.
        mId = (String) Preconditions.checkNotBlank((Object) id, "id");
        mStatus = (String) Preconditions.checkNotBlank((Object) status, "status");
        mAmount = Preconditions.checkNotBlank(amount, "amount");
        mDetail = (String) Preconditions.checkNotBlank((Object) detail, "detail");
        mTail = (String) Preconditions.checkNotBlank((Object) tail, "tail");
        mMsisdn = (String) Preconditions.checkNotBlank((Object) msisdn, "msisdn");
        mEnc = (String) Preconditions.checkNotBlank((Object) enc, "enc");
    }

    public String getId() {
        return mId;
    }

    public String getStatus() {
        return mStatus;
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public String getDetail() {
        return mDetail;
    }

    public String getTail() {
        return mTail;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public String getEnc() {
        return mEnc;
    }
}
