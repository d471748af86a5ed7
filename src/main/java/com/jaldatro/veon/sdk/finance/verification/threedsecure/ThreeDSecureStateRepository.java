package com.jaldatro.veon.sdk.finance.verification.threedsecure;

/**
 * Holds the 3-D Secure page data (the bank page's post data) between the screen that starts the
 * verification and the one that shows it. Kept in memory for the life of the finance component.
 */
public class ThreeDSecureStateRepository {

    private String mData;

    public String getData() {
        return mData;
    }

    public void setData(final String data) {
        mData = data;
    }

    public void clear() {
        mData = null;
    }
}
