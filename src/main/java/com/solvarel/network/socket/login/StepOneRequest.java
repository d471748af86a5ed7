/*
 * JSON body of the first login request: step fixed at 1 and the user sequence as "seq".
 */
package com.solvarel.network.socket.login;

import com.fasterxml.jackson.annotation.JsonProperty;

final class StepOneRequest {

    @JsonProperty("step")
    final int step;
    @JsonProperty("seq")
    final String sequence;

    StepOneRequest(String sequence) {
        this.step = 1;
        this.sequence = sequence;
    }
}
