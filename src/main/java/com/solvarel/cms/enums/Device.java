/*
 * Maps a lowercase text code to one of five constants; each code is checked non-null at
 * construction, and findById returns UNKNOWN when nothing matches.
 */
package com.solvarel.cms.enums;

import com.jaldatro.common.checks.Preconditions;

public enum Device {

    UNKNOWN("unknown"),
    LDPI("ldpi"),
    MDPI("mdpi"),
    HDPI("hdpi"),
    XHDPI("xhdpi");

    private final String mDevice;

    Device(String device) {
        mDevice = Preconditions.checkNotNull(device, "device");
    }

    public static Device findById(String device) {
        for (Device value : values()) {
            if (value.mDevice.equals(device)) {
                return value;
            }
        }
        return UNKNOWN;
    }

    public String getValue() {
        return mDevice;
    }
}
