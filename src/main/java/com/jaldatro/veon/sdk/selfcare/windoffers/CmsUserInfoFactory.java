/*
 * Turns an identity into a CMS content query. The association status picks the user type, the
 * application context's screen density picks the device type, and the identity's opco value and
 * the onboarding flag complete the query.
 */
package com.jaldatro.veon.sdk.selfcare.windoffers;

import android.content.Context;

import com.solvarel.cms.enums.UserType;
import com.solvarel.cms.query.ContentQuery;
import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;
import com.jaldatro.veon.sdk.utils.DeviceTypeResolver;

/**
 * Builds the CMS content query for the given identity.
 */
public final class CmsUserInfoFactory {


    public static ContentQuery createCmsUserInfo(final Context context, final Identity identity, final Boolean isOnBoarding) {
        final Context applicationContext = Preconditions.checkNotBlank(context, "context").getApplicationContext();
        Preconditions.checkNotBlank(identity, "identity");
        final String status = identity.getDefaultAssociationStatus();
        final UserType userType;
        if (!Strings.isBlank(status)) {
            // Only the exact not-possible status maps to NOT_CUSTOMER; any other non-blank status,
            // even one not otherwise recognised, counts as CUSTOMER.
            userType = status.equals(AssociationStatus.ASSOCIATION_NOT_POSSIBLE.toValue()) ? UserType.NOT_CUSTOMER : UserType.CUSTOMER;
        } else {
            // A blank status gives UNKNOWN.
            userType = UserType.UNKNOWN;
        }
        final Opco opco = identity.getOpco();
        return new ContentQuery(DeviceTypeResolver.resolveDevice(applicationContext),
                userType, opco.getValue(), null, isOnBoarding);
    }


}
