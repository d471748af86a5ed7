/*
 * Buckets the screen density into CMS device types: below 1.0 is LDPI, below 1.5 MDPI, below 2.0
 * HDPI, and 2.0 or more XHDPI; e.g. a density of 1.5 gives HDPI.
 */
package com.jaldatro.veon.sdk.utils;

import android.content.Context;

import com.solvarel.cms.enums.Device;
import com.solvarel.common.Preconditions;

public final class DeviceTypeResolver {

    /**
     * Maps the display density of the device to a CMS device type.
     */
    public static Device resolveDevice(final Context context) {
        Preconditions.checkNotBlank(context, "context");
        final Context applicationContext = context.getApplicationContext();

        final float density = applicationContext.getResources().getDisplayMetrics().density;

        final Device deviceType;

        // Each upper bound is exclusive, so a value exactly on a boundary falls into the higher
        // bucket.
        if (density < 1.0f) {
            deviceType = Device.LDPI;
        } else if (density < 1.5f) {
            deviceType = Device.MDPI;
        } else if (density < 2.0f) {
            deviceType = Device.HDPI;
        } else {
            deviceType = Device.XHDPI; //for all other density
        }
        return deviceType;
    }

}
