/*
 * Request body that carries a single reward id, serialized by Jackson under the rewardId key.
 */
package com.solvarel.mgm.invite.sms;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class RewardRequest {

    @JsonProperty("rewardId")
    private final String mRewardId;

    public RewardRequest(final String rewardId) {
        mRewardId = rewardId;
    }
}
