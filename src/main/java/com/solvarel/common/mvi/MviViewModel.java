package com.solvarel.common.mvi;

import io.reactivex.disposables.Disposable;
import io.reactivex.m;

/**
 * bind() takes intention events and returns a Disposable for the caller to dispose.
 */
public interface MviViewModel<Intention, State> {
    m<State> states();

    Disposable bind(m<? extends Intention> events);
}
