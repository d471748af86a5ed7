/*
 * TransactionState carrying an id, detail text, a received MoneyAmount, a card tail and an enc
 * string. Only the tail is validated; the other four are stored exactly as given and may be null.
 * There is no equals override, so instances compare by identity.
 */
package com.jaldatro.veon.sdk.finance.models.state;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.psp.utils.CreditCardTailFormatter;

public final class PaymentSuccessful implements TransactionState {

    private final String mId;
    private final String mDetail;
    private final String mTail;
    private final String mEnc;
    private final MoneyAmount mReceivedAmount;

    public PaymentSuccessful(String id,
                             String detail,
                             MoneyAmount receivedAmount,
                             String tail,
                             String enc) {
        mId = id;
        mDetail = detail;
        //be sure of correct tail format
        mTail = CreditCardTailFormatter
                .getTail(Preconditions.checkNotBlank(tail, "tail"));
        mReceivedAmount = receivedAmount;
        mEnc = enc;
    }

    public String getTail() {
        return mTail;
    }

    public String getId() {
        return mId;
    }

    public MoneyAmount getReceivedAmount() {
        return mReceivedAmount;
    }

    public String getDetail() {
        return mDetail;
    }

    public String getEnc() {
        return mEnc;
    }
}
