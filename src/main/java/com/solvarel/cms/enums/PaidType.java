/*
 * Maps text codes such as "pre-no-tax" to constants; findById scans in declaration order with
 * exact, case-sensitive equality and returns UNKNOWN for null or unknown input.
 */
package com.solvarel.cms.enums;

public enum PaidType {

    UNKNOWN("unknown"),
    PREPAID("prepaid"),
    POSTPAID("postpaid"),
    PRE_NO_TAX("pre-no-tax");

    private final String mPaidType;

    PaidType(String paidType) {
        mPaidType = paidType;
    }

    public static PaidType findById(String paidType) {
        for (PaidType value : values()) {
            if (value.mPaidType.equals(paidType)) {
                return value;
            }
        }
        return UNKNOWN;
    }

    public String getValue() {
        return mPaidType;
    }
}
