/*
 * Navigation key for the PayPal verification screen. It carries the transaction type and the
 * PaypalProcessing data, and gives the screen its layout, its analytics resources, the processing
 * id and the access and termination URLs. Parceler rebuilds it through the annotated constructor,
 * matching each argument to a field by the names held in the two constants.
 */
package com.jaldatro.veon.sdk.finance.single.paypal;

import static com.solvarel.common.Preconditions.checkNotNull;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.FinanceScopeKey;
import com.jaldatro.veon.sdk.finance.models.state.PaypalProcessing;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public class PayPalKey extends FinanceScopeKey {

    /**
     * These values must equal the field names below, because the parcel wrapper reads the fields
     * by name.
     */
    private static final String PAYPAL_PROCESSING = "mPaypalProcessing";
    private static final String TRANSACTION_TYPE = "mTransactionType";
    private final PaypalProcessing mPaypalProcessing;
    private final String mTransactionType;

    @ParcelConstructor
    public PayPalKey(@ParcelProperty(TRANSACTION_TYPE) final String transactionType,
                      @ParcelProperty(PAYPAL_PROCESSING) PaypalProcessing paypalProcessing) {
        // paypalProcessing goes through checkNotNull, while transactionType is stored unchecked.
        mPaypalProcessing = checkNotNull(paypalProcessing);
        mTransactionType = transactionType;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_finance_verification_paypal_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_finance_verification_paypal_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_finance_verification_paypal_name;
    }

    @Override
    public int layout() {
        return R.layout.finance_verification_paypal_key;
    }

    String getProcessingId() {
        return mPaypalProcessing.getProcessingId();
    }

    String getAccessUrl() {
        return mPaypalProcessing.getProcessingUrl();
    }

    String getTerminationUrl() {
        return mPaypalProcessing.getTerminationUrl();
    }

    public String getTransactionType() {
        return mTransactionType;
    }
}
