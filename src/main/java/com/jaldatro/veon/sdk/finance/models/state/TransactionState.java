/*
 * Method-less marker type implemented by all the state classes here; callers tell states apart by
 * their concrete type.
 */
package com.jaldatro.veon.sdk.finance.models.state;

public interface TransactionState {
}
