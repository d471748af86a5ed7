/*
 * Supplies the resources for the error screen shown when removing a payment mean fails. It gives
 * message and sub-message strings plus the screen id, component and name resources that
 * FinanceErrorKey reads.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.FinanceErrorKey;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public class RemovePaymentOptionErrorKey extends FinanceErrorKey {
    @Override
    public int getMessageRes() {
        return R.string.finance_paymentmeans_list_remove_error_title;
    }

    @Override
    public int getSubMessageRes() {
        return R.string.finance_paymentmeans_list_remove_error_subtitle;
    }

    @Override
    public int getButtonMessageRes() {
        // Returns 0 rather than a string resource id for the button text, and getOkKey returns
        // null rather than a LayoutKey. FinanceErrorKey decides how these are handled.
        return 0;
    }

    @Override
    public LayoutKey getOkKey() {
        return null;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_finance_paymentmeans_remove_error_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_finance_paymentmeans_add_error_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_finance_paymentmeans_remove_error_name;
    }
}
