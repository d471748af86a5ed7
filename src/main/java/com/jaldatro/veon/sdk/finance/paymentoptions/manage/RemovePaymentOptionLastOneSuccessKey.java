/*
 * Supplies the string resources for the finance success screen shown after the last payment option
 * is removed, along with the screen id, component and name strings that identify that screen.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.FinanceSuccessKey;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public class RemovePaymentOptionLastOneSuccessKey extends FinanceSuccessKey {

    @Override
    public int getMessageRes() {
        return R.string.finance_paymentmeans_list_remove_success_lastone_title;
    }

    @Override
    public int getSubMessageRes() {
        return R.string.finance_paymentmeans_list_remove_success_lastone_subtitle;
    }

    @Override
    public int getButtonMessageRes() {
        // 0 is not a valid Android resource id, so this screen gets no button text resource.
        return 0;
    }

    @Override
    public LayoutKey getDoneKey() {
        // Null here means no done key is supplied.
        return null;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_finance_paymentmeans_remove_success_lastone_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_finance_paymentmeans_add_error_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_finance_paymentmeans_remove_success_lastone_name;
    }
}
