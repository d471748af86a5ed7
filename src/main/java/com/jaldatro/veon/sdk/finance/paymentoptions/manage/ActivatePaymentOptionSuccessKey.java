/*
 * Describes the success screen shown after a payment option is activated. It returns Android
 * string resource ids for the title and subtitle text, and for the id, component and name that
 * identify the screen. It supplies no button text and no done key.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.FinanceSuccessKey;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public class ActivatePaymentOptionSuccessKey extends FinanceSuccessKey{
    @Override
    public int getMessageRes() {
        return R.string.finance_paymentmeans_list_activate_success_title;
    }

    @Override
    public int getSubMessageRes() {
        return R.string.finance_paymentmeans_list_activate_success_subtitle;
    }

    /**
     * Returns 0 in place of a string resource id; Android never assigns 0 to a real resource.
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
        return R.string.screen_finance_paymentmeans_activate_success_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_finance_paymentmeans_add_success_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_finance_paymentmeans_activate_success_name;
    }
}
