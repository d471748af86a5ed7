/*
 * Error codes the API reports in an error body's code field, each tied to that string. getType and
 * toString both return it.
 */
package com.jaldatro.common.rx.loaders.stateful.error;

import com.jaldatro.common.checks.StringUtils;

public enum VeonApiErrorCode {
    OPCO_ERROR("opcoError"),
    ASSOCIATION_NOT_FOUND_ERROR("association_not_found"),
    CODE_VERIFICATION_ERROR("code_verification_error"),
    OPERATION_PENDING("operation_pending"),
    RETRY_WITH("retry_with"),
    UNKNOWN("unknown");

    private final String mType;

    VeonApiErrorCode(String type) {
        mType = type;
    }

    /**
     * Compares case-insensitively against each string, so "RETRY_WITH" gives RETRY_WITH. Input
     * StringUtils.isEmpty accepts, or no match, gives UNKNOWN.
     */
    public static VeonApiErrorCode fromValue(String value){
        if (!StringUtils.isEmpty(value)) {
            for (VeonApiErrorCode errorType : VeonApiErrorCode.values()) {
                if(errorType.mType.equalsIgnoreCase(value)) {
                    return errorType;
                }
            }
        }
        return UNKNOWN;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String toString() {
        return mType;
    }
}
