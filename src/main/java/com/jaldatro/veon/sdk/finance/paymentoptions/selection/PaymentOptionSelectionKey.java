/*
 * Navigation key for the payment-method selection screen. It carries the transaction type name
 * chosen by the caller and maps to the list layout and to the screen's analytics id, category and
 * name resources.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.selection;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.FinanceScopeKey;

import org.parceler.Parcel;

@Parcel
public class PaymentOptionSelectionKey extends FinanceScopeKey {

    private static final String TRANSACTION_TYPE = "mTransactionType";

    /**
     * Holds a TransactionType constant name: PaymentOptionSelectionLayout passes it to
     * TransactionType.valueOf, so any other string fails there.
     */
    private final String mTransactionType;

    public PaymentOptionSelectionKey(String transactionType) {
        super();
        mTransactionType = transactionType;
    }

    @Override
    public int layout() {
        return R.layout.finance_paymentmethods_list_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_finance_paymentmethods_list_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_finance_paymentmethods_list_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_finance_paymentmethods_list_name;
    }

    public String getTransactionType() {
        return mTransactionType;
    }
}
