/*
 * Navigation key for the single top-up 3DSecure screen: it holds the ThreeDSecureVerification to
 * carry out and whether the card should be stored once payment succeeds, and it supplies the
 * screen's layout and identifier string resources. The layout view reads the access URL, post data
 * and termination URL through the package-private getters. The Parceler annotation lets the key be
 * saved and restored through its companion Parcelable class.
 */
package com.jaldatro.veon.sdk.finance.single.threedsecure;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.TopUpScopeKey;
import com.jaldatro.veon.sdk.finance.models.state.ThreeDSecureVerification;

import org.parceler.Parcel;

/**
 * Parceler rebuilds this key through the two-argument constructor, passing the verification first
 * and the save flag second, in the order they are parceled.
 */
@Parcel
public class SingleTopUpThreeDSecureKey extends TopUpScopeKey {

    private static final String THREE_DSECURE = "mThreeDSecure";
    private static final String SAVE_CREDIT_CARD_AFTER_PAYMENT = "mSaveCreditCardAfterPayment";
    private final ThreeDSecureVerification mThreeDSecure;
    private final boolean mSaveCreditCardAfterPayment;

    public SingleTopUpThreeDSecureKey(ThreeDSecureVerification threeDSecureVerification, boolean saveCreditCardAfterPayment) {
        // checkNotNull guards the verification that every getter below dereferences.
        mThreeDSecure = Preconditions.checkNotNull(threeDSecureVerification);
        mSaveCreditCardAfterPayment = saveCreditCardAfterPayment;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_topup_single_threedsecure_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_topup_single_threedsecure_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_topup_single_threedsecure_name;
    }

    @Override
    public int layout() {
        return R.layout.selfcare_topup_single_threedsecure_key;
    }

    String getAccessUrl() {
        return mThreeDSecure.getAccessControlServerUrl();
    }

    String getAccessData() {
        return mThreeDSecure.getPostData();
    }

    String getTerminationUrl() {
        return mThreeDSecure.getTerminationUrl();
    }

    public boolean hasToSaveCreditCardAfterPayment() {
        return mSaveCreditCardAfterPayment;
    }
}
