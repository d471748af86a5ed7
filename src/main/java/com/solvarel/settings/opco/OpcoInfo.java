/*
 * Immutable pair of an operator display name and a verified flag, read through its two getters.
 */
package com.solvarel.settings.opco;

import com.jaldatro.common.checks.Preconditions;

public class OpcoInfo {
    private final String opcoName;
    private final boolean verified;

    public OpcoInfo(String opcoName, boolean verified) {
        this.opcoName = (String) Preconditions.checkNotBlank((Object) opcoName, "opcoName");
        this.verified = verified;
    }

    public String getOpcoName() {
        return opcoName;
    }

    public boolean isVerified() {
        return verified;
    }
}
