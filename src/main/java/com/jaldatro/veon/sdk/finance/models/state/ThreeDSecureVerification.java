/*
 * TransactionState holding an access control server URL, post data and a termination URL, each
 * passed through checkNotBlank in the constructor. Equality and hashing are value-based over all
 * three strings, so two instances with identical values are equal and share a hash. The class is
 * final, so the instanceof test in equals only ever sees this exact type.
 */
package com.jaldatro.veon.sdk.finance.models.state;

import com.solvarel.common.Preconditions;

public final class ThreeDSecureVerification implements TransactionState {

    /**
     * Prime that scales the running hash before each next field is added.
     */
    private static final int HASH_MULTIPLIER = 31;

    private final String mAccessControlServerUrl;
    private final String mPostData;
    private final String mTerminationUrl;

    public ThreeDSecureVerification(String accessControlServerUrl,
                                    String postData,
                                    String terminationUrl) {
        mAccessControlServerUrl = Preconditions.checkNotBlank(accessControlServerUrl, "accessControlServerUrl");
        mPostData = Preconditions.checkNotBlank(postData, "postData");
        mTerminationUrl = Preconditions.checkNotBlank(terminationUrl, "terminationUrl");
    }

    public String getTerminationUrl() {
        return mTerminationUrl;
    }

    public String getAccessControlServerUrl() {
        return mAccessControlServerUrl;
    }

    public String getPostData() {
        return mPostData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThreeDSecureVerification)) return false;

        ThreeDSecureVerification that = (ThreeDSecureVerification) o;

        // Fields are compared in turn with null-tolerant branches, returning false at the first
        // mismatch; two nulls in the same slot count as equal.
        if (mAccessControlServerUrl != null ? !mAccessControlServerUrl.equals(that.mAccessControlServerUrl) : that.mAccessControlServerUrl != null)
            return false;
        if (mPostData != null ? !mPostData.equals(that.mPostData) : that.mPostData != null)
            return false;
        return mTerminationUrl != null ? mTerminationUrl.equals(that.mTerminationUrl) : that.mTerminationUrl == null;

    }

    @Override
    public int hashCode() {
        // The result is 31*(31*h(acs)+h(postData))+h(termination), where a null field contributes
        // 0, matching the three fields used by equals.
        int result = mAccessControlServerUrl != null ? mAccessControlServerUrl.hashCode() : 0;
        result = HASH_MULTIPLIER * result + (mPostData != null ? mPostData.hashCode() : 0);
        result = HASH_MULTIPLIER * result + (mTerminationUrl != null ? mTerminationUrl.hashCode() : 0);
        return result;
    }
}
