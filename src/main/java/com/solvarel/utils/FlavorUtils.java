package com.solvarel.utils;

import kotlin.text.StringsKt;

public final class FlavorUtils {

    // Checks the application id against the known flavor ids.
    public static boolean isKnownApplicationId() {
        // Both arguments of each check are string constants, so the result never depends on
        // runtime state.
        return StringsKt.contains((CharSequence) "com.jaldatro.veon", (CharSequence) "italy", false) || StringsKt.contains((CharSequence) "com.jaldatro.veon", (CharSequence) "com.jaldatro.veon", false);
    }
}
