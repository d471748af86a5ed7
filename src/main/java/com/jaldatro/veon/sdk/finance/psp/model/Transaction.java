/*
 * Immutable payment request holding an amount, a receiver id, a keep-record flag and an optional
 * challenge. Equality and hashing use only the first three.
 */
package com.jaldatro.veon.sdk.finance.psp.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;

public class Transaction {

    /**
     * Multiplier used when combining field hashes in hashCode.
     */
    private static final int HASH_MULTIPLIER = 31;
    @NonNull
    private final MoneyAmount mAmount;
    @NonNull
    private final String mReceiverId;
    private final boolean mKeepRecord;
    @Nullable
    private final String mChallenge;

    public Transaction(@NonNull MoneyAmount amount, @NonNull String receiverId, boolean keepRecord, String challenge) {
        // The null check for amount reports it under the name "value".
        this.mAmount = Preconditions.checkNotNull(amount, "value");
        this.mReceiverId = Preconditions.checkNotNull(receiverId, "receiverId");
        this.mKeepRecord = keepRecord;
        this.mChallenge = challenge;
    }

    @Nullable
    public String getChallenge() {
        return mChallenge;
    }

    public boolean isKeepRecord() {
        return mKeepRecord;
    }

    @NonNull
    public MoneyAmount getAmount() {
        return mAmount;
    }

    @NonNull
    public String getReceiverId() {
        return mReceiverId;
    }

    /**
     * The challenge is not compared, so two transactions that differ only in challenge are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Transaction)) return false;

        Transaction that = (Transaction) o;

        if (mKeepRecord != that.mKeepRecord) return false;
        if (mReceiverId != null ? !mReceiverId.equals(that.mReceiverId) : that.mReceiverId != null)
            return false;
        return mAmount != null ? mAmount.equals(that.mAmount) : that.mAmount == null;

    }

    @Override
    public int hashCode() {
        // For amount hash h, receiver hash r and keepRecord true, the result is (31*h + r)*31 + 1,
        // matching the fields that equals compares.
        int result = mAmount != null ? mAmount.hashCode() : 0;
        result = HASH_MULTIPLIER * result + (mReceiverId != null ? mReceiverId.hashCode() : 0);
        result = HASH_MULTIPLIER * result + (mKeepRecord ? 1 : 0);
        return result;
    }
}
