/*
 * Chooses which stored contact value the receipt widget shows; NO_PREFERENCE selects neither.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.receipt;

public enum ReceiptPreference
{
    NO_PREFERENCE,
    EMAIL,
    MSISDN
}
