/*
 * TransactionState holding one id, passed through checkNotBlank at construction and returned
 * unchanged by getId; there is no equals override, so two instances with the same id are not
 * equal.
 */
package com.jaldatro.veon.sdk.finance.models.state;

import com.solvarel.common.Preconditions;

public final class CompleteTransaction implements TransactionState {

    private final CharSequence mId;

    public CompleteTransaction(CharSequence id) {
        mId = Preconditions.checkNotBlank(id, "id");
    }

    public CharSequence getId() {
        return mId;
    }

}
