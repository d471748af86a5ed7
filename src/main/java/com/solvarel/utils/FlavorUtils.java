package com.solvarel.utils;

import kotlin.text.l;

public final class FlavorUtils {

    // Checks the application id against the known flavor ids.
    public static boolean isKnownApplicationId() {
        // Both arguments of each check are string constants, so the result never depends on
        // runtime state.
        return l.a((CharSequence) "com.jaldatro.veon", (CharSequence) "italy", false, 2, (Object) null) || l.a((CharSequence) "com.jaldatro.veon", (CharSequence) "com.jaldatro.veon", false, 2, (Object) null);
    }
}
