/*
 * Holds the message and sub-message resource ids for a success key and reports fixed success
 * screen id, component and name strings, with 0 as its button message resource and null as its
 * done key. Parceler persists it through the matching wrapper, which calls the two-argument
 * constructor.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.add;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.FinanceSuccessKey;
import com.jaldatro.veon.sdk.flow.LayoutKey;

import org.parceler.Parcel;

@Parcel
public class AddCreditCardSuccessKey extends FinanceSuccessKey {

    private static final String MESSAGE_RES = "mMessageRes";
    private static final String SUB_MESSAGE_RES = "mSubMessageRes";

    /**
     * Must keep this name, because the wrapper reads and restores it reflectively as mMessageRes.
     */
    private final int mMessageRes;

    private final int mSubMessageRes;

    public AddCreditCardSuccessKey(
            int messageRes,
            int subMessageRes) {
        mMessageRes = messageRes;
        mSubMessageRes = subMessageRes;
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
    public LayoutKey getDoneKey() {
        return null;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_finance_paymentmeans_add_success_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_finance_paymentmeans_add_success_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_finance_paymentmeans_add_success_name;
    }
}
