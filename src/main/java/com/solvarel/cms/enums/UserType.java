/*
 * Maps the codes "customer" and "not-customer" to constants, and checks each code non-null at
 * construction.
 */
package com.solvarel.cms.enums;

import com.jaldatro.common.checks.Preconditions;

public enum UserType {

    UNKNOWN("unknown"),
    CUSTOMER("customer"),
    NOT_CUSTOMER("not-customer");

    private final String mUserType;

    UserType(String userType) {
        mUserType = Preconditions.checkNotNull(userType, "userType");
    }

    /**
     * A null or unmatched argument, including a code with different letter case, yields UNKNOWN
     * and never an exception.
     */
    public static UserType findById(String user) {
        for (UserType value : values()) {
            if (value.mUserType.equals(user)) {
                return value;
            }
        }
        return UNKNOWN;
    }

    public String getValue() {
        return mUserType;
    }
}
