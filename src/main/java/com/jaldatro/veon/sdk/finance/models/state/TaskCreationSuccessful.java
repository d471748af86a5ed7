/*
 * Data-free TransactionState; equality falls back to object identity.
 */
package com.jaldatro.veon.sdk.finance.models.state;

public final class TaskCreationSuccessful implements TransactionState {

}
