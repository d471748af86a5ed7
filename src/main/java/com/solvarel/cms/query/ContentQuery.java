/*
 * Immutable parameters that CmsPresenter hands to CmsRepository.fetchByQuery for each query the
 * view emits.
 */
package com.solvarel.cms.query;

import com.solvarel.cms.enums.Device;
import com.solvarel.cms.enums.PaidType;
import com.solvarel.cms.enums.UserType;

import com.jaldatro.common.checks.Preconditions;

public final class ContentQuery {

    private final Device device;
    private final UserType userType;
    private final String contentId;
    private final PaidType paidType;
    private final Boolean active;

    public ContentQuery(
            Device device,
            UserType userType,
            String contentId,
            PaidType paidType,
            Boolean active
    ) {
        // Only device is required; the other four values, including the boxed active flag, may be
        // null.
        this.device = Preconditions.checkNotNull(device, "device");
        this.userType = userType;
        this.contentId = contentId;
        this.paidType = paidType;
        this.active = active;
    }
}
