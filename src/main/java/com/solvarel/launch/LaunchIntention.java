/*
 * A stateless MviResult whose private constructor leaves INSTANCE as the only object.
 */
package com.solvarel.launch;

import com.solvarel.common.mvi.MviResult;

public final class LaunchIntention implements MviResult {

    private LaunchIntention() {
    }

    public static final LaunchIntention INSTANCE = new LaunchIntention();

}
