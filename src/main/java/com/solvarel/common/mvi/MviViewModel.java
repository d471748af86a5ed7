/*
 * View model that exposes a stream of states and binds a stream of intentions, returning a
 * Disposable for that binding.
 */
package com.solvarel.common.mvi;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public interface MviViewModel<Intention, State> {
    Observable<State> states();

    Disposable bind(Observable<? extends Intention> events);
}
