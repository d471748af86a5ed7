/*
 * Contract the activity uses to drive code entry: stage constants, stage setup, submitted codes
 * and back handling.
 */
package com.jaldatro.ep.wallet.ui.activity.pinentry;

import com.jaldatro.ep.wallet.base.BasePresenter;

interface PinEntryPresenter extends BasePresenter<PinEntryView>
{
    int PIN_ENTRY_TYPE_SET = 0;
    int PIN_ENTRY_TYPE_VERIFY = 2;
    int PIN_ENTRY_TYPE_VERIFY_SET = 3;

    void configure(int pinEntryType);

    void pinEntered(String pin);

    void goBack();
}
