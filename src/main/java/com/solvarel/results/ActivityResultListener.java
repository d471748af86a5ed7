/*
 * Declares boolean callbacks for activity results and permission results, plus a static helper
 * that fills in a default for the details argument before calling the listener.
 */
package com.solvarel.results;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.solvarel.results.permissions.PermissionsRequest;

public interface ActivityResultListener {

    @SuppressWarnings("unused")
    boolean requestActivityResult(int requestCode, int resultCode, Intent data, Bundle details);

    boolean onPermissionsResult(int requestCode, int resultCode, PermissionsRequest request);

    final class ActivityResultListenerDefaults {

        /**
         * Passes the other arguments straight to the receiver; with defaultsMask 8 details becomes
         * null, with mask 0 it is passed as given, and any non-null superCall throws
         * UnsupportedOperationException before the call.
         */
        public static boolean requestActivityResult(
                @NonNull ActivityResultListener receiver,
                int requestCode,
                int resultCode,
                Intent data,
                Bundle details,
                int defaultsMask,
                Object superCall) {

            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: requestActivityResult");
            }
            // bit 3 of the mask marks an omitted details argument
            return receiver.requestActivityResult(requestCode, resultCode, data, (defaultsMask & 8) != 0 ? null : details);
        }

    }

}
