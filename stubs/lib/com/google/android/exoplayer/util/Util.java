package com.google.android.exoplayer.util;

import android.os.Build;

/*
 * Stand-in for ExoPlayer 1 (no registry serves it): only the members the app calls.
 */
public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }
}
