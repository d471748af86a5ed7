/*
 * JSON body of the second login request. LoginInteractor fills it with the PasswordHasher hex key
 * as "secret", the stored device id, CVER, and the "T2" value as "ts". Step is fixed at 2 and
 * signin_type at "sdk".
 */
package com.solvarel.network.socket.login;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

class StepTwoRequest {
    @JsonProperty("step")
    final int step;

    @JsonProperty("signin_type")
    final String signingType;

    @JsonProperty("seq")
    final String userSequence;

    @JsonProperty("ts")
    final long timestamp;

    @JsonProperty("secret")
    final String secret;

    @JsonProperty("dev_id")
    final String deviceId;

    @JsonProperty("cver")
    final int version;

    /**
     * Sequence, secret and device id all pass through checkNotBlank.
     */
    StepTwoRequest(String userSequence, String secret, String deviceId, int version, long timestamp) {
        this.step = 2;
        this.signingType = "sdk";
        this.userSequence = Preconditions.checkNotBlank(userSequence, "userSequence");
        this.timestamp = timestamp;
        this.secret = Preconditions.checkNotBlank(secret, "secret");
        this.deviceId = Preconditions.checkNotBlank(deviceId, "deviceId");
        this.version = version;
    }
}
