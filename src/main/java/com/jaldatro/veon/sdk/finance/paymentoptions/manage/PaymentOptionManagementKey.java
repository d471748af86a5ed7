/*
 * Describes the payment means list screen by returning its layout resource and the string resource
 * ids for its screen id, component and name.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.FinanceScopeKey;

public class PaymentOptionManagementKey extends FinanceScopeKey {
    @Override
    public int layout() {
        return R.layout.finance_paymentmeans_list_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_finance_paymentmeans_list_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_finance_paymentmeans_list_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_finance_paymentmeans_list_name;
    }

}
