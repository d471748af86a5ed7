/*
 * Reads the mute labels and mute times from string and int array resources once and keeps them in
 * a lazily created single instance; IDS lists the menu item ids for the mute choices.
 */
package com.solrevik.button.utils;

import android.content.Context;

import com.solrevik.button.R;

public final class MuteVariants {
    public static final int[] IDS = {R.id.mute_eight_hour, R.id.mute_one_week, R.id.mute_one_year, R.id.mute_until_unmute, R.id.unmute};

    private final int[] muteTimeVariants;
    private final String[] muteVariants;
    private static MuteVariants instance;

    private MuteVariants(Context context) {
        this.muteVariants = context.getResources().getStringArray(R.array.mute_time_variants);
        this.muteTimeVariants = context.getResources().getIntArray(R.array.mute_time_variants_int);
    }

    /**
     * The first context passed fixes the arrays, and later calls return the cached instance
     * whatever context they give.
     */
    public static MuteVariants get(Context context) {
        if (instance == null) {
            instance = new MuteVariants(context);
        }
        return instance;
    }

    public int[] getMuteTimeVariants() {
        return muteTimeVariants;
    }

    public String[] getMuteVariants() {
        return muteVariants;
    }
}
