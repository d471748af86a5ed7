/*
 * Declares a provider of Observable transformers that keep the element type T unchanged.
 */
package com.jaldatro.ep.wallet.rx;

import rx.Observable;

public interface ComposedScheduler {

    <T> Observable.Transformer<T, T> apply();
}
