package com.jaldatro.common.rx.loaders.stateful.result;

import com.jaldatro.common.checks.Preconditions;

public final class Failure implements State2 {
    private final Throwable error;

    public Failure(Throwable error) {
        // Unlike Success, the payload must pass Preconditions.checkNotBlank.
        this.error = Preconditions.checkNotBlank(error, "error");
    }

    public Throwable getError() {
        return error;
    }
}
