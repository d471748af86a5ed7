/*
 * Three-state validation result for a card-number field: DEFAULT, VALID or INVALID.
 */
package com.jaldatro.veon.sdk.finance.cardentry.views.validation;

public enum CreditCardValidationState {

    DEFAULT,
    VALID,
    INVALID
}
