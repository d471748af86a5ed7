package com.jaldatro.common.util;

import com.jaldatro.common.checks.Preconditions;

/** The name some callers use for {@link Preconditions}. */
public final class Checks {

    private Checks() {
    }

    public static <T> T checkNotNull(T reference) {
        return Preconditions.checkNotNull(reference);
    }
}
