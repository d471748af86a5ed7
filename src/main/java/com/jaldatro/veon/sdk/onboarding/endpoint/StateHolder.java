/*
 * Holds one state string, which stays null until setState stores a value checked by
 * Preconditions.checkNotBlank.
 */
package com.jaldatro.veon.sdk.onboarding.endpoint;

import com.solvarel.common.Preconditions;

public class StateHolder {

    private String state;

    public String getState() {
        return state;
    }

    public void setState(String resetState) {
        state = Preconditions.checkNotBlank(resetState, "resetState");
    }
}
