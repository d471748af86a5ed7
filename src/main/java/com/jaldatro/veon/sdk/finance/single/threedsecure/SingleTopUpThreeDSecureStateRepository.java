package com.jaldatro.veon.sdk.finance.single.threedsecure;

import com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureStateRepository;

/**
 * The 3-D Secure state of the single top-up, kept apart from the card verification's own.
 */
public final class SingleTopUpThreeDSecureStateRepository extends ThreeDSecureStateRepository {
}
