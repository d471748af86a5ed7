package com.solvarel.common.mvi;

import io.reactivex.r;

/**
 * Supplies a transformer from Action values to Result values.
 */
public interface Processor<Action, Result> {
    r<? super Action, ? extends Result> transformer();
}
