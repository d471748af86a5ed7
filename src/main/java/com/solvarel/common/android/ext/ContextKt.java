package com.solvarel.common.android.ext;

import android.content.Context;

import java.util.Locale;

/**
 * The context helpers of ContextKt.kt under the class name Java callers use (Kotlin puts them in ContextKtKt).
 */
public final class ContextKt {

    private ContextKt() {
    }

    public static Locale getLocale(Context context) {
        return ContextKtKt.getLocale(context);
    }
}
