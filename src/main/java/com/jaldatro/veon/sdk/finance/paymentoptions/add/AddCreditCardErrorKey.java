/*
 * Carries the message and sub-message resource ids for an error key and returns fixed string
 * resources for its screen id, component and name, with 0 and null for the button message and OK
 * key. @Parcel lets Parceler save and restore it, and the matching wrapper rebuilds it through the
 * two-argument constructor.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.add;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.FinanceErrorKey;
import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.Parcel;

@Parcel
public class AddCreditCardErrorKey extends FinanceErrorKey {

    private static final String MESSAGE_RES = "mMessageRes";
    private static final String SUB_MESSAGE_RES = "mSubMessageRes";

    /**
     * Final, so a restored key gets its value only from the constructor; the wrapper reads it back
     * reflectively by this exact name.
     */
    private final int mMessageRes;

    private final int mSubMessageRes;

    public AddCreditCardErrorKey(int messageRes,
                                 int subMessageRes) {
        this.mMessageRes = messageRes;
        this.mSubMessageRes = subMessageRes;
    }

    @Override
    public int getMessageRes() {
        return mMessageRes;
    }

    @Override
    public int getSubMessageRes() {
        return mSubMessageRes;
    }

    @Override
    public int getButtonMessageRes() {
        return 0;
    }

    @Override
    public LayoutKey getOkKey() {
        return null;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_finance_paymentmeans_add_error_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_finance_paymentmeans_add_error_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_finance_paymentmeans_add_error_name;
    }
}
