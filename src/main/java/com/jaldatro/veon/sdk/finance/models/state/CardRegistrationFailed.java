/*
 * TransactionState with no fields, told apart only by its type; equality is identity.
 */
package com.jaldatro.veon.sdk.finance.models.state;

public final class CardRegistrationFailed implements TransactionState {

}
