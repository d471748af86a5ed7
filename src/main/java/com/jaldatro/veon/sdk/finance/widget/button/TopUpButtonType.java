/*
 * Lists the three button configurations TopUpButtonLayout can show and report.
 */
package com.jaldatro.veon.sdk.finance.widget.button;

public enum TopUpButtonType {
    SINGLE_TOP_UP,
    AUTO_TOP_UP,
    PAYMENT_OPTIONS
}
