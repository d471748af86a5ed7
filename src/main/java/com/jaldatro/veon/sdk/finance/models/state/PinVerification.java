/*
 * Empty TransactionState implementation, distinguished only by its class.
 */
package com.jaldatro.veon.sdk.finance.models.state;

public class PinVerification implements TransactionState {

}
