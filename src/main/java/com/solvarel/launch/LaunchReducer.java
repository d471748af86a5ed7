package com.solvarel.launch;

import com.solvarel.common.mvi.MviResult;

/**
 * The private constructor leaves INSTANCE as the only LaunchReducer value.
 */
public final class LaunchReducer implements MviResult {

    private LaunchReducer() {
    }

    public static final LaunchReducer INSTANCE = new LaunchReducer();

}
