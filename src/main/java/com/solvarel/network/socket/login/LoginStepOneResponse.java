/*
 * Step-one reply mapped by Jackson: salt, PBKDF2 iteration count and key length in bytes, with
 * other keys ignored.
 */
package com.solvarel.network.socket.login;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
final class LoginStepOneResponse {
    @JsonProperty("length")
    public int length;
    @JsonProperty("salt")
    String salt;
    @JsonProperty("iterations")
    int iterations;
}
