/*
 * Navigation key for the 3-D Secure verification screen. It holds the ThreeDSecureVerification and
 * passes its server URL, POST body and termination URL to ThreeDSecureLayout in this package. The
 * overrides supply the screen's id, analytics names and layout resource.
 */
package com.jaldatro.veon.sdk.finance.verification.threedsecure;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.FinanceScopeKey;
import com.jaldatro.veon.sdk.finance.models.state.ThreeDSecureVerification;

import org.parceler.Parcel;

@Parcel
public class ThreeDSecureKey extends FinanceScopeKey
{
    private static final String THREE_DSECURE = "mThreeDSecure";

    /**
     * Set only in the constructor; the parcel wrapper reads it reflectively under this exact name
     * and rebuilds the key through the constructor.
     */
    private final ThreeDSecureVerification mThreeDSecure;

    public ThreeDSecureKey(final ThreeDSecureVerification threeDSecure)
    {
        mThreeDSecure = Preconditions.checkNotNull(threeDSecure);
    }

    @Override
    public int getScreenId()
    {
        return R.string.screen_finance_verification_threedsecure_id;
    }

    @Override
    public int getScreenComponent()
    {
        return R.string.screen_finance_verification_threedsecure_category;
    }

    @Override
    public int getScreenName()
    {
        return R.string.screen_finance_verification_threedsecure_name;
    }

    @Override
    public int layout()
    {
        return R.layout.finance_verification_threedsecure_key;
    }


    /**
     * These package-private getters feed loadWebView in ThreeDSecureLayout: the URL to POST to,
     * the form body, and the URL prefix that marks completion.
     */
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
