/*
 * Answers whether the running Android API level is Lollipop or higher.
 */
package com.solvarel.common.android.utils;

import android.os.Build;

public final class VersionUtils {

    public static final boolean isLollipopOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
