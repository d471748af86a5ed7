/*
 * Supplies the layout resource and the screen id, component and name strings for one finance scope
 * key, and holds no fields of its own.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.add;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.FinanceScopeKey;

public class AddNewCardKey extends FinanceScopeKey {
    @Override
    public int layout() {
        return R.layout.finance_paymentmeans_add_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_finance_paymentmeans_add_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_finance_paymentmeans_add_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_finance_paymentmeans_add_name;
    }
}
