/*
 * Supplies an RxJava transformer that turns an action stream into results.
 */
package com.solvarel.common.mvi;

import io.reactivex.ObservableTransformer;

public interface Processor<Action, Result> {
    ObservableTransformer<? super Action, ? extends Result> transformer();
}
