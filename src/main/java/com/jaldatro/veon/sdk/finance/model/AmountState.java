/*
 * Three states an amount can be in: default, validation and not valid.
 */
package com.jaldatro.veon.sdk.finance.model;

public enum AmountState {
    DEFAULT, VALIDATION, NOT_VALID;

}
