/*
 * Navigation key for the screen shown when a payment needs a 3-D Secure check after it is made. It
 * carries the ThreeDSecureVerification and supplies the screen's analytics id, category, name and
 * layout as resource ids. The package-private getters expose the server URL, the POST body and the
 * termination URL, which the layout uses to drive its web view.
 */
package com.jaldatro.veon.sdk.finance.verification.threedsecure;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.FinanceScopeKey;
import com.jaldatro.veon.sdk.finance.models.state.ThreeDSecureVerification;

import org.parceler.Parcel;

@Parcel
public class ThreeDSecureAfterPaymentKey extends FinanceScopeKey
{

    private static final String THREE_DSECURE = "mThreeDSecure";

    private final ThreeDSecureVerification mThreeDSecure;

    public ThreeDSecureAfterPaymentKey(ThreeDSecureVerification threeDSecure)
    {
        // A null verification is rejected here, so the three getters can dereference mThreeDSecure
        // without checks.
        mThreeDSecure = Preconditions.checkNotNull(threeDSecure);
    }

    @Override
    public int getScreenId()
    {
        return R.string.screen_finance_verification_threedsecure_after_payment_id;
    }

    @Override
    public int getScreenComponent()
    {
        return R.string.screen_finance_verification_threedsecure_after_payment_category;
    }

    @Override
    public int getScreenName()
    {
        return R.string.screen_finance_verification_threedsecure_after_payment_name;
    }

    @Override
    public int layout()
    {
        return R.layout.finance_verification_threedsecure_key;
    }


    String getAccessUrl()
    {
        return mThreeDSecure.getAccessControlServerUrl();
    }

    String getAccessData()
    {
        return mThreeDSecure.getPostData();
    }

    String getTerminationUrl()
    {
        return mThreeDSecure.getTerminationUrl();
    }

}
