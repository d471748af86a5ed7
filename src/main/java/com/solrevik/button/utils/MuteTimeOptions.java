/*
 * Reads two resource arrays of mute labels and integer values once and keeps them in a lazily
 * created singleton; muteActionIds lists the menu ids for the mute actions.
 */
package com.solrevik.button.utils;

import android.content.Context;

import com.jaldatro.veon.R;

public final class MuteTimeOptions {
    private final String[] labels;
    private final int[] intValues;

    private static MuteTimeOptions instance;
    public final static int[] muteActionIds = new int[] {
            R.id.mute_one_hour,
            R.id.mute_one_day,
            R.id.mute_one_week,
            R.id.mute_until_unmute,
            R.id.unmute
    };

    private MuteTimeOptions(Context context) {
        labels = context.getResources().getStringArray(R.array.mute_time_variants);
        intValues = context.getResources().getIntArray(R.array.mute_time_variants_int);
    }

    /**
     * The first context's resources are kept, and creation is not synchronized.
     */
    public static MuteTimeOptions getInstance(Context context) {
        if (instance == null) {
            instance = new MuteTimeOptions(context);
        }
        return instance;
    }

    /**
     * Returns the shared array itself, so changes by a caller reach every other caller.
     */
    public int[] getIntValues() {
        return intValues;
    }

    public String[] getLabels() {
        return labels;
    }
}
