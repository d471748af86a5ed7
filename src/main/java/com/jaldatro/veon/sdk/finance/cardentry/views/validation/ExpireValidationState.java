/*
 * Three-state validation result for an expiry field: DEFAULT, VALID or INVALID.
 */
package com.jaldatro.veon.sdk.finance.cardentry.views.validation;

public enum ExpireValidationState {

    DEFAULT,
    VALID,
    INVALID
}
