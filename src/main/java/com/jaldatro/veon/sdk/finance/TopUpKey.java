/*
 * Navigation key for the top-up screen. It supplies the layout and the analytics screen id,
 * component and name resources. It also carries the transaction type that TopUpLayout reads to
 * pick the opening tab and rewrites whenever the tab changes.
 */
package com.jaldatro.veon.sdk.finance;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.TopUpScopeKey;

import org.parceler.Parcel;

@Parcel
public class TopUpKey extends TopUpScopeKey {
    /**
     * May be null; TopUpLayout treats null as SINGLE.
     */
    private TransactionType mTransactionType;

    @Override
    public int layout() {
        return R.layout.selfcare_topup_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_topup_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_topup_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_topup_name;
    }

    TransactionType getTransactionType() {
        return mTransactionType;
    }

    void setTransactionType(TransactionType transactionType) {
        mTransactionType = transactionType;
    }
}
