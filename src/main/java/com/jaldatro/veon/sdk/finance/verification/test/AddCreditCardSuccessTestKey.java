/*
 * Describes a success screen shown after a credit card is added in test mode, and carries the
 * verification amount to display. It supplies the screen's layout, its message and sub-message
 * resources, and the string resources that identify the screen. It is made parcelable by Parceler,
 * and its parcel wrapper restores mVerificationAmount through the constructor.
 */
package com.jaldatro.veon.sdk.finance.verification.test;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.FinanceSuccessKey;
import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.Parcel;

@Parcel
public class AddCreditCardSuccessTestKey extends FinanceSuccessKey {

    private static final String VERIFICATION_AMOUNT = "mVerificationAmount";

    /**
     * Set only through the constructor; the parcel wrapper restores it by passing the stored int
     * to that constructor.
     */
    private final int mVerificationAmount;

    public AddCreditCardSuccessTestKey(final int verificationAmount) {
        mVerificationAmount = verificationAmount;
    }

    /**
     * Package-private so the layout in this package can put the amount into the sub-message.
     */
    int getVerificationAmount(){
        return mVerificationAmount;
    }

    @Override
    public int layout() {
        return R.layout.finance_verification_test_success_key;
    }

    @Override
    public int getMessageRes() {
        return R.string.finance_paymentmeans_add_success_test_title;
    }

    @Override
    public int getSubMessageRes() {
        return R.string.finance_paymentmeans_add_success_test_body;
    }

    /**
     * Returns 0 for the button text resource and null for the done key; the layout's button goes
     * back instead of navigating to a key.
     */
    @Override
    public int getButtonMessageRes() {
        return 0;
    }

    @Override
    public LayoutKey getDoneKey() {
        return null;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_finance_paymentmeans_add_success_test_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_finance_paymentmeans_add_success_test_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_finance_paymentmeans_add_success_test_name;
    }
}
