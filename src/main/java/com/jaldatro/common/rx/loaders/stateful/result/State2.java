/*
 * Memberless type of every state ResponseStateTransformer emits.
 */
package com.jaldatro.common.rx.loaders.stateful.result;

public interface State2 {
}
