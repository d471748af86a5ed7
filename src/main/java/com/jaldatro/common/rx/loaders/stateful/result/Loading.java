/*
 * Memberless state that ResponseStateTransformer emits before any response arrives.
 */
package com.jaldatro.common.rx.loaders.stateful.result;

public final class Loading implements State {
}
