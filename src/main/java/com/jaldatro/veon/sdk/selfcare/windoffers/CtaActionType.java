/*
 * Enumerates the CTA action kinds, each holding its string code. findById takes a non-blank code
 * and returns the constant whose code is exactly equal, or UNKNOWN when none matches; matching is
 * case-sensitive, so "link" gives UNKNOWN.
 */
package com.jaldatro.veon.sdk.selfcare.windoffers;

import com.solvarel.common.Preconditions;

public enum CtaActionType {
    LINK("LINK"),
    OFFERTA("OFFERTA"),
    RICARICA("RICARICA"),
    UNKNOWN("UNKNOWN");

    private final String mType;

    CtaActionType(String notificationType) {
        mType = Preconditions.checkNotBlank(notificationType, "notificationType");
    }

    public String getValue() {
        return mType;
    }

    public static CtaActionType findById(String notificationTypeId) {
        Preconditions.checkNotBlank(notificationTypeId, "notificationTypeId");
        for (CtaActionType type : CtaActionType.values()) {
            if (type.mType.equals(notificationTypeId)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
