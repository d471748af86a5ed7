/*
 * Supplies the strings for the finance success screen shown after a payment option is removed: a
 * title, no subtitle, no button text and no done key, plus its screen id, component and name.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.FinanceSuccessKey;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public class RemovePaymentOptionSuccessKey extends FinanceSuccessKey {

    @Override
    public int getMessageRes() {
        return R.string.finance_paymentmeans_list_remove_success_lastone_title;
    }

    @Override
    public int getSubMessageRes() {
        // 0 is not a valid Android resource id, so this screen has no subtitle.
        return 0;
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
        return R.string.screen_finance_paymentmeans_remove_success_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_finance_paymentmeans_remove_success_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_finance_paymentmeans_remove_success_name;
    }
}
