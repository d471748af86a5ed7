/*
 * State holding why a load failed: a VeonApiException or an error raised by the source stream.
 */
package com.jaldatro.common.rx.loaders.stateful.result;

import com.jaldatro.common.checks.Preconditions;

public final class Failure implements State {
    private final Throwable error;

    public Failure(Throwable error) {
        this.error = Preconditions.checkNotNull(error, "error");
    }

    public Throwable getError() {
        return error;
    }
}
