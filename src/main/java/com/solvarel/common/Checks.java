package com.solvarel.common;

/** The name some callers use for {@link Preconditions}. */
public final class Checks {

    private Checks() {
    }

    public static <T> T checkNotNull(final T reference) {
        return Preconditions.checkNotNull(reference);
    }
}
