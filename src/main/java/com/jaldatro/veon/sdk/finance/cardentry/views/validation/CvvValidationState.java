/*
 * Three-state validation result for a CVV field: DEFAULT, VALID or INVALID.
 */
package com.jaldatro.veon.sdk.finance.cardentry.views.validation;

public enum CvvValidationState {

    DEFAULT,
    VALID,
    INVALID
}
