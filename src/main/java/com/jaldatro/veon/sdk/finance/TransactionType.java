/*
 * Kinds of top-up transaction; TopUpLayout treats every value except AUTO as SINGLE.
 */
package com.jaldatro.veon.sdk.finance;

public enum TransactionType {
    SINGLE,
    AUTO,
    PAYMENT_OPTION_MANAGEMENT

}
