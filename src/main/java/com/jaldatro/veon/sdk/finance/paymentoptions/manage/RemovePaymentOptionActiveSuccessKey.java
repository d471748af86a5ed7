/*
 * Supplies the resources for the screen shown after the default payment mean has been removed. It
 * gives message and sub-message strings plus the string resources for screen id, component and
 * name; FinanceSuccessKey does the rest.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.FinanceSuccessKey;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public class RemovePaymentOptionActiveSuccessKey extends FinanceSuccessKey {
    @Override
    public int getMessageRes() {
        return R.string.finance_paymentmeans_list_remove_success_active_title;
    }

    @Override
    public int getSubMessageRes() {
        return R.string.finance_paymentmeans_list_remove_success_active_subtitle;
    }

    @Override
    public int getButtonMessageRes() {
        // Returns 0 instead of a string resource id for the button text, and getDoneKey returns
        // null instead of a LayoutKey. FinanceSuccessKey decides how these values are treated.
        return 0;
    }

    @Override
    public LayoutKey getDoneKey() {
        return null;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_finance_paymentmeans_remove_success_active_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_finance_paymentmeans_add_error_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_finance_paymentmeans_remove_success_active_name;
    }
}
