/*
 * Navigation key for the single top-up success screen. It supplies the layout and analytics string
 * resource ids, and carries whether the user asked to save their credit card, which the success
 * layout uses to choose its subheading.
 */
package com.jaldatro.veon.sdk.finance.single.success;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.TopUpScopeKey;

import org.parceler.Parcel;

@Parcel
public class SingleTopUpSuccessKey extends TopUpScopeKey {

    @Override
    public int layout() {
        return R.layout.selfcare_topup_single_success_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_topup_single_pspsuccess_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_topup_single_pspsuccess_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_topup_single_pspsuccess_name;
    }

    public boolean isSavingCreditCard() {
        return mIsSavingCreditCard;
    }

    private static final String IS_SAVING_CREDIT_CARD = "mIsSavingCreditCard";

    /**
     * Set only by the constructor. The parcel wrapper reads it by the literal name
     * "mIsSavingCreditCard", so a rename must be matched there.
     */
    private final boolean mIsSavingCreditCard;


    /**
     * The parcel wrapper also rebuilds the key through this constructor, passing the first int it
     * reads.
     */
    public SingleTopUpSuccessKey(boolean isSavingCreditCard) {
        mIsSavingCreditCard = isSavingCreditCard;
    }
}
